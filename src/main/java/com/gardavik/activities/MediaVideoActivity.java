/*
 * Plays a video file, whose path comes from the extra_video_path extra, in a VideoView with a
 * MediaController. Playback starts as soon as the player is prepared, and the controller is
 * toggled on that and on completion. The screen follows the sensor in every orientation, and the
 * playback position is kept across recreation through the saved instance state.
 */
package com.gardavik.activities;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gardavik.R;

import java.io.File;

public class MediaVideoActivity extends BaseActivity implements View.OnClickListener {

    // Region: Variable
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Reassigned from the Intent in setData; the empty default applies only until then.
     */
    private String videoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_video);
        // FULL_SENSOR allows all four orientations. A rotation recreates the activity, which is
        // why the position is saved below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void setUpToolBar() {
    }

    @Override
    public void initUi() {
        videoView = (VideoView) findViewById(R.id.vv_chat_video);
    }

    // Region: Custom Methods
    private void toggleMediaController() {
        // Shows the controller for 2000 ms when it is hidden, otherwise hides it now; used on tap,
        // on prepare and on completion.
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show(2000);
        }
    }

    @Override
    public void initialiseListener() {
        videoView.setOnClickListener(this);
    }

    @Override
    public void setData() {
        videoPath = getIntent().getStringExtra("extra_video_path");
        // The controller is created before the listeners that call toggleMediaController are set,
        // so it is ready when they run.
        mediaController = new MediaController(this);
        File videoFile = new File(videoPath);
        // The path is wrapped in a File and its absolute path is passed, so a relative path is
        // resolved against the process's working directory.
        videoView.setVideoPath(videoFile.getAbsolutePath());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts right away on prepare, and the controller appears for 2 seconds.
                videoView.start();
                toggleMediaController();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // After completion the player stays prepared and is rewound, so play starts the
                // video again.
                videoView.seekTo(0);
                toggleMediaController();
            }
        });

        // Attaches the controller so its play and seek buttons drive the VideoView.
        videoView.setMediaController(mediaController);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vv_chat_video:
                toggleMediaController();
                break;

        }
    }

    // Region: System's Methods
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Store current position.
        outState.putInt("VIDEO_SEEK_TO", videoView.getCurrentPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Get saved position.
        int seekPosition = savedInstanceState.getInt("VIDEO_SEEK_TO");

        // Seeks to the position stored under VIDEO_SEEK_TO in onSaveInstanceState; getInt returns
        // 0 when the key is absent.
        videoView.seekTo(seekPosition);
    }
}
