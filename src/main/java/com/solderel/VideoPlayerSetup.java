/*
 * Runs on the UI thread, posted by the first phase of JavaVideoManager.Play. It shows the video
 * SurfaceView above the GL view and registers the video manager singleton as the surface callback.
 * The surfaceCreated that follows calls Play's second phase.
 */
package com.solderel;

import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

class VideoPlayerSetup implements Runnable {
    IceWaveActivity activity;
    VideoPlayerSetup(IceWaveActivity act) {
        activity = act;
    }
    @Override
    public void run() {
        // Alpha 0 makes the GL view's background fully transparent.
        activity.getGlView().setBackgroundColor(Color.argb(0, 0, 0, 255));

        // Initialize surface view to play the video on top of glsurfaceview
        SurfaceView vidview = activity.findViewById(R.id.videoView);
        JavaVideoManager.setSurfaceView(vidview);
        SurfaceHolder videoHolder = vidview.getHolder();
        // This registration leads to surfaceCreated, which lets Play build the player.
        videoHolder.addCallback(JavaVideoManager.getInstance());
        // deprecated setting
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        JavaVideoManager.setSurfaceHolder(videoHolder);
        vidview.setVisibility(View.VISIBLE);
        // Places the video surface above the window, including the GL surface below it.
        vidview.setZOrderOnTop(true);
        Log.i("libicewave-java", "video view visible");
    }
}
