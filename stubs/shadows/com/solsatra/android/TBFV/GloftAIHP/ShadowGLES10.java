package com.solsatra.android.TBFV.GloftAIHP;

import android.opengl.GLES10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the GPU driver's GL_EXTENSIONS string, which Game.GetPhoneInfo reads through
 * GLES10.glGetString; the host has no GL driver. Other names answer null, as on the host.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {
	/** What glGetString(GL_EXTENSIONS) answers; null until a test sets it. */
	public static String extensions;

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES10.GL_EXTENSIONS ? extensions : null;
	}
}
