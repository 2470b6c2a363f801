/*
 * Keeps EGL work on one background render thread, with the UI thread and the surface callbacks
 * only writing flags under mLock and calling notifyAll. The render thread sleeps on that lock
 * until the view is not paused and some screen it may draw is ready. It then copies each screen's
 * size under the lock and draws outside it, swaps, and waits out the rest of the 16 ms frame.
 * setRenderer starts the thread, and the renderer is told of a new context, of size changes, of
 * each frame with its screen index, and of a lost context.
 */
package com.solsatra.android.TBFV.GloftAIHP;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's view. One render thread draws screen 0 on this view's surface and, while a Wi-Fi
 * display is connected, screen 1 on mExternalSurfaceView's surface, with one EGL14 context.
 */
public class GLSurfaceView extends SurfaceView
{
    /** EGL14 has no javax GL10 or EGLConfig objects: both arguments are null. */
    public interface Renderer
    {
        void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl, int screen);

        void onSurfaceLost();
    }

    /** The second screen, for the Wi-Fi display. Its owner sizes it and adds it to a layout. */
    public SurfaceView mExternalSurfaceView;

    /**
     * Target frame length: when drawing took 10 ms, the thread waits the remaining 6 ms; when it
     * took 20 ms, it starts the next frame at once.
     */
    private static final long FRAME_MS = 16;

    private final Object mLock = new Object();
    private final int[] mConfigSpec;
    private final Screen[] mScreens;
    private Renderer mRenderer;
    // Guarded by mLock; written on the UI thread only.
    private boolean mPaused;
    private boolean mWfdConnected;
    private boolean mExit;

    public GLSurfaceView(Context context, boolean useRGBA8888, int depthSize, int stencilSize) {
        super(context);
        mExternalSurfaceView = new SurfaceView(context);
        // Attribute and value pairs ending in EGL_NONE; the first four pairs are the colour sizes
        // chooseConfig compares exactly. RGBA8888 asks for 8/8/8/8, otherwise 5/6/5 with no alpha.
        mConfigSpec = new int[] {
            EGL14.EGL_RED_SIZE, useRGBA8888 ? 8 : 5,
            EGL14.EGL_GREEN_SIZE, useRGBA8888 ? 8 : 6,
            EGL14.EGL_BLUE_SIZE, useRGBA8888 ? 8 : 5,
            EGL14.EGL_ALPHA_SIZE, useRGBA8888 ? 8 : 0,
            EGL14.EGL_DEPTH_SIZE, depthSize,
            EGL14.EGL_STENCIL_SIZE, stencilSize,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE };
        // The holders get a pixel format that matches the colour sizes asked of EGL, so the window
        // surfaces agree with the chosen config.
        int format = useRGBA8888 ? PixelFormat.RGBA_8888 : PixelFormat.RGB_565;
        // Index 0 is this view and index 1 the external view; the render loop and drawScreen pass
        // these indexes to the renderer as the screen number.
        mScreens = new Screen[] { new Screen(getHolder(), format), new Screen(mExternalSurfaceView.getHolder(), format) };
    }

    /**
     * Each call starts another RenderThread, so call it once; the renderer must be set before the
     * thread's first drawScreen reads mRenderer.
     */
    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
        new RenderThread().start();
    }

    /**
     * The other flag is read without the lock, which relies on it being written only on the UI
     * thread, so each call changes just one flag.
     */
    public void onPause() {
        setState(true, mWfdConnected);
    }

    public void onResume() {
        setState(false, mWfdConnected);
    }

    public void onWfdConnected() {
        setState(mPaused, true);
    }

    public void onWfdDisconnected() {
        setState(mPaused, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The render thread leaves its wait or its frame pause and ends its loop; its finally
        // block releases the EGL objects. Only setRenderer starts a thread, so reattaching does
        // not restart drawing.
        synchronized (mLock) {
            mExit = true;
            mLock.notifyAll();
        }
        super.onDetachedFromWindow();
    }

    private void setState(boolean paused, boolean wfdConnected) {
        synchronized (mLock) {
            mPaused = paused;
            mWfdConnected = wfdConnected;
            mLock.notifyAll();
        }
    }

    /** One surface: its holder's state as the callbacks report it, and its EGL surface. */
    private class Screen implements SurfaceHolder.Callback
    {
        final SurfaceHolder mHolder;
        // Guarded by mLock.
        boolean mExists;
        int mWidth;
        int mHeight;
        boolean mSizeChanged;
        // Render thread only; null while there is none.
        EGLSurface mEglSurface;

        /**
         * Registers itself for the holder's callbacks, so every later create, change and destroy
         * of that surface updates this Screen under mLock.
         */
        Screen(SurfaceHolder holder, int format) {
            mHolder = holder;
            holder.setFormat(format);
            holder.addCallback(this);
        }

        /** Whether the surface exists with a known size. Call with mLock held. */
        boolean ready() {
            // surfaceCreated alone leaves the size at 0, so a screen only counts once
            // surfaceChanged has reported a positive width and height.
            return mExists && mWidth > 0 && mHeight > 0;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            synchronized (mLock) {
                mExists = true;
                mLock.notifyAll();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            synchronized (mLock) {
                mWidth = width;
                mHeight = height;
                // Set so the render thread's next frame passes the new size to onSurfaceChanged;
                // the render thread clears it when it takes the size.
                mSizeChanged = true;
                mLock.notifyAll();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            synchronized (mLock) {
                mExists = false;
                // Zeroing the size makes ready() false; the render thread sees mExists false on
                // its next pass and destroys its EGL surface for this holder.
                mWidth = mHeight = 0;
                mLock.notifyAll();
            }
        }
    }

    private class RenderThread extends Thread
    {
        private EGLDisplay mDisplay;
        private EGLConfig mConfig;
        private EGLContext mContext;

        RenderThread() {
            super("GLSurfaceView render");
            // A daemon thread does not keep the process alive on its own.
            setDaemon(true);
        }

        @Override
        public void run() {
            Log.i("GAME", "Render thread starts");
            mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Major version goes to version[0] and minor to version[1].
            EGL14.eglInitialize(mDisplay, version, 0, version, 1);
            mConfig = chooseConfig();
            try {
                boolean[] draw = new boolean[2];
                boolean[] changed = new boolean[2];
                int[] width = new int[2];
                int[] height = new int[2];
                while (true) {
                    long start = SystemClock.uptimeMillis();
                    synchronized (mLock) {
                        // Waits while not exiting and either paused or no drawable screen is
                        // ready. Screen 1 counts only while the Wi-Fi display is connected, so
                        // with screen 0 gone and the display connected with screen 1 ready, the
                        // thread still runs and draws screen 1 alone.
                        while (!mExit && (mPaused || !(mScreens[0].ready() || mWfdConnected && mScreens[1].ready())))
                            mLock.wait();
                        if (mExit)
                            break;
                        for (int i = 0; i < 2; i++) {
                            Screen s = mScreens[i];
                            draw[i] = s.ready() && (i == 0 || mWfdConnected);
                            // EGL surfaces of destroyed holders are released here on every pass,
                            // including screen 1 after a disconnect, before any drawing.
                            if (!s.mExists)
                                destroySurface(s);
                            if (draw[i]) {
                                changed[i] = s.mSizeChanged;
                                // Clearing the flag in the same locked step that reads it means a
                                // surfaceChanged arriving during the draw sets it again and is not
                                // lost.
                                s.mSizeChanged = false;
                                width[i] = s.mWidth;
                                height[i] = s.mHeight;
                            }
                        }
                    }
                    for (int i = 0; i < 2; i++) {
                        // A false result means the context was lost and every EGL surface is gone,
                        // so the other screen is skipped this frame; the next frame recreates the
                        // surfaces and the context.
                        if (draw[i] && !drawScreen(i, changed[i], width[i], height[i]))
                            break;
                    }
                    synchronized (mLock) {
                        // Time left in this frame after drawing. The wait is on mLock, so a pause,
                        // a resume, a surface change or an exit ends it early.
                        long left = FRAME_MS - (SystemClock.uptimeMillis() - start);
                        if (!mExit && left > 0)
                            mLock.wait(left);
                    }
                }
            } catch (InterruptedException e) {
            } finally {
                // Runs after an exit and after an interrupt alike, so surfaces, context and
                // display are always released on this thread.
                for (Screen s : mScreens)
                    destroySurface(s);
                destroyContext();
                EGL14.eglTerminate(mDisplay);
                Log.i("GAME", "Render thread ends");
            }
        }

        /** The first config whose colour sizes are exactly those asked for, else the first one. */
        private EGLConfig chooseConfig() {
            EGLConfig[] configs = new EGLConfig[32];
            int[] count = new int[1];
            EGL14.eglChooseConfig(mDisplay, mConfigSpec, 0, configs, 0, configs.length, count, 0);
            int[] value = new int[1];
            for (int c = 0; c < count[0]; c++) {
                boolean exact = true;
                // Checks only the first four pairs of mConfigSpec, at k = 0, 2, 4 and 6, which are
                // red, green, blue and alpha. For a 5/6/5/0 request, an 8/8/8/8 config fails and a
                // 565 config is returned.
                for (int k = 0; k < 8; k += 2) {
                    exact &= EGL14.eglGetConfigAttrib(mDisplay, configs[c], mConfigSpec[k], value, 0)
                        && value[0] == mConfigSpec[k + 1];
                }
                if (exact)
                    return configs[c];
            }
            return configs[0];
        }

        /** Draws screen i and swaps. Returns false when the context was lost. */
        private boolean drawScreen(int i, boolean changed, int width, int height) {
            Screen s = mScreens[i];
            if (s.mEglSurface == null) {
                // EGL surfaces are made lazily, on a screen's first draw or after a loss. On
                // failure the screen is skipped with true, so the other screen still draws and
                // this one is retried next frame.
                s.mEglSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, s.mHolder, new int[] { EGL14.EGL_NONE }, 0);
                if (s.mEglSurface == null || s.mEglSurface.equals(EGL14.EGL_NO_SURFACE)) {
                    s.mEglSurface = null;
                    return true;
                }
            }
            boolean created = false;
            if (mContext == null) {
                // The context is created once and shared by both screens' surfaces; created marks
                // the first frame on a new context, so the renderer can rebuild its GL objects.
                mContext = EGL14.eglCreateContext(mDisplay, mConfig, EGL14.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
                if (mContext == null || mContext.equals(EGL14.EGL_NO_CONTEXT)) {
                    mContext = null;
                    return true;
                }
                created = true;
            }
            // Each draw makes this screen's surface current before the renderer runs, so GL calls
            // go to the right window.
            EGL14.eglMakeCurrent(mDisplay, s.mEglSurface, s.mEglSurface, mContext);
            if (created)
                mRenderer.onSurfaceCreated(null, null);
            if (changed)
                mRenderer.onSurfaceChanged(null, width, height);
            mRenderer.onDrawFrame(null, i);
            if (!EGL14.eglSwapBuffers(mDisplay, s.mEglSurface) && EGL14.eglGetError() == EGL14.EGL_CONTEXT_LOST) {
                mRenderer.onSurfaceLost();
                synchronized (mLock) {
                    // Every surface is dropped and marked changed, so after the context is rebuilt
                    // each screen is given onSurfaceChanged again with its current size.
                    for (Screen t : mScreens) {
                        destroySurface(t);
                        t.mSizeChanged = true;
                    }
                }
                destroyContext();
                return false;
            }
            return true;
        }

        private void destroySurface(Screen s) {
            if (s.mEglSurface != null) {
                // Nothing is current when the surface is destroyed; the context itself is kept, so
                // a screen can come and go without losing GL state.
                EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(mDisplay, s.mEglSurface);
                s.mEglSurface = null;
            }
        }

        private void destroyContext() {
            if (mContext != null) {
                EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroyContext(mDisplay, mContext);
                mContext = null;
            }
        }
    }
}
