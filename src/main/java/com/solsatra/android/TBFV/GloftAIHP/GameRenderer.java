/*
 * Bridges an Android GL surface to a native game engine. The constructor stores the default
 * display's size in static fields. On surface creation it either replaces the activity with a logo
 * video or waits for the surface view's device size and then initializes the native side. Resize
 * and draw callbacks are then forwarded to native code.
 */
package com.solsatra.android.TBFV.GloftAIHP;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{

    public static int m_iWidth = 0;
    public static int m_iHeight = 0;
    public static Context mContext = null;

    /**
     * Game.m_sInstance must already be set, since its window manager supplies the display size
     * stored here.
     */
    public GameRenderer(Context context)
    {
        Log.i("GAME", "GameRenderer");
        mContext = context;
        Display display = Game.m_sInstance.getWindowManager().getDefaultDisplay();
        m_iWidth = display.getWidth();
        m_iHeight = display.getHeight();
    }

    private static native void nativeDestroy();

    private static native void nativeInit(int manufacture, int width, int height, String version);

    private static native void nativeResize(int width, int height);

    @Override
    public void onDrawFrame(GL10 gl, int screen) {
        // The screen index from the surface view is passed through unchanged to the native render
        // call.
        Game.CallNativeRender(screen);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        Log.i("GAME", "GameRenderer onSurfaceChanged "+w+" "+h);
        nativeResize(w, h);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i("GAME", "GameRenderer onSurfaceCreated");

        // The logo movie is shown until it has been played to the end
        if( MyVideoView.isVideoCompleted() == 0 )
        {
            Log.i("GAME", "Try to show movei");
            try
            {
                Intent intent = new Intent();
                intent.setClassName(Game.m_sInstance.getPackageName(), Game.m_sInstance.getPackageName() + ".MyVideoView");
                intent.putExtra("video_name", Game.getSDFolder()+ "/data/Movie/LOGO_Solsatra_480x800.mp4" );
                Game.m_sInstance.startActivity( intent );
                Game.m_sInstance.finish();
                return;
            }
            catch (Exception e)
            {
                Log.i("GAME", "Error playing movie: "+e.getMessage());
                e.printStackTrace();
            }
        }

        // Wait until the surface view knows the device size
        while (GameGLSurfaceView.mDevice_W == -1 || GameGLSurfaceView.mDevice_H == -1) {
            try {
                Thread.sleep(50);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Game's own native init runs before this renderer's nativeInit. The renderer passes the
        // size read in the constructor, not the device size waited for above.
        Game.GetPhoneInfo();
        Game.nativeInit();
        nativeInit(Game.getManufacture(), m_iWidth, m_iHeight, Game.m_sVersion);

    }

    @Override
    public void onSurfaceLost() {
    }

}
