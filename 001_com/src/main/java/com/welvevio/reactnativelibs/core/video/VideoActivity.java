/*
 * A bare full-screen player for the URL passed in the intent extra, with no layout file and no
 * handling of its own for lifecycle or errors.
 */
package com.welvevio.reactnativelibs.core.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welvevio.reactnativelibs.ReactConstant;

/**
 * 播放 ReactConstant.VIDEO_URL 指向的视频
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VideoView created in code is the whole content view.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Adds the standard play, pause and seek controls, which appear when the video is touched.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(ReactConstant.VIDEO_URL)));
        videoView.start();
    }
}
