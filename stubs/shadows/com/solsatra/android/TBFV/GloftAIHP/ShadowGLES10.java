/*
 * Answers without any GL context; GL_VENDOR, GL_VERSION and other names give null here, where a
 * real driver answers with strings.
 */
package com.solsatra.android.TBFV.GloftAIHP;

import android.opengl.GLES10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the GPU driver's GL_EXTENSIONS and GL_RENDERER strings, which Game.GetPhoneInfo reads
 * through GLES10.glGetString; the host has no GL driver. Other names answer null, as on the host.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {
	/** A PowerVR driver's GL_EXTENSIONS; the one compression format it names is PVRTC. */
	public static final String EXTENSIONS = "GL_OES_rgb8_rgba8 GL_OES_depth24 GL_IMG_texture_compression_pvrtc";
	/** What glGetString answers for GL_EXTENSIONS and GL_RENDERER: the driver's, unless a test sets another. */
	public static String extensions = EXTENSIONS, renderer = "PowerVR SGX 540";

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES10.GL_EXTENSIONS ? extensions : name == GLES10.GL_RENDERER ? renderer : null;
	}
}
