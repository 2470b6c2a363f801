/*
 * Shows one video full screen and, when it ends, records that fact in a static flag and replaces
 * itself with the Game activity. The file path comes from the launching intent, and playback
 * starts as soon as the view is created.
 */
package com.solsatra.android.TBFV.GloftAIHP;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * The logo movie: plays the file named by the extra "video_name" full screen, then starts Game
 * again. VideoView turns a playback error into completion after its dialog.
 */
public class MyVideoView extends Activity
{
    /**
     * Static, so it outlives this activity and is reset only when the process restarts; only the
     * completion listener sets it.
     */
    private static int mVideoCompleted = 0;

    /** 1 once the movie has played to its end in this process, else 0. */
    public static int isVideoCompleted()
    {
        return mVideoCompleted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature is requested before setContentView, which is required for window
        // features to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        VideoView video = new VideoView(this);
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("GAME", "MyVideoView: movie completed");
                mVideoCompleted = 1;
                startActivity(new Intent(MyVideoView.this, Game.class));
                // Finishing takes this activity off the back stack, so Game is the only screen
                // that stays after the movie.
                finish();
            }
        });
        String path = getIntent().getStringExtra("video_name");
        Log.i("GAME", "MyVideoView: playing " + path);
        // The path is passed through as given; a missing extra gives null here.
        video.setVideoPath(path);

        LinearLayout l1 = new LinearLayout(this);
        l1.addView(video, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContentView(l1);
        video.start();
    }
}
