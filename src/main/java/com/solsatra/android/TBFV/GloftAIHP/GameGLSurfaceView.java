/*
 * Ties the game renderer to the GL view and records the view's size in static fields for the
 * renderer to read from its own thread.
 */
package com.solsatra.android.TBFV.GloftAIHP;

import android.content.Context;

/**
 * The game's surface view: draws with a GameRenderer and publishes its size for it.
 */
public class GameGLSurfaceView extends GLSurfaceView
{
    /** -1 until the view knows its size, then its width and height. GameRenderer waits for both. */
    public static volatile int mDevice_W = -1;
    public static volatile int mDevice_H = -1;

    public GameGLSurfaceView(Context context, boolean useRGBA8888, int depthSize, int stencilSize)
    {
        super(context, useRGBA8888, depthSize, stencilSize);
        // Starting the renderer here starts the render thread as soon as the view is built.
        setRenderer(new GameRenderer(context));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called on the UI thread; the fields are volatile, so the render thread sees the new
        // values. Width is written before height.
        mDevice_W = w;
        mDevice_H = h;
    }
}
