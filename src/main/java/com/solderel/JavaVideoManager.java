/*
 * Plays a video from the app's assets on a SurfaceView laid over the GL view, using static state
 * and one singleton listener. Play works in two phases. The first call resets state, stores the
 * path and posts VideoPlayerSetup to the UI thread, and that registers the singleton as surface
 * callback. The callback's surfaceCreated then calls Play again, and this second call builds and
 * prepares the MediaPlayer. Playback starts only once both onPrepared and a non-zero size have
 * arrived. Completion, error, Stop and surface destruction release the player and restore the GL
 * view. hardStop saves the position so replay resumes there. setActivity and setAssetManager must
 * be called before Play.
 */
package com.solderel;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

  class JavaVideoManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
    {
        static SurfaceHolder surfaceHolder = null;//SurfaceHolder for the surface used to display video
        static SurfaceView surfaceView = null;
        static AssetManager assetManager = null;
        static IceWaveActivity activity;

        /**
         * The video size is filled in by onVideoSizeChanged; once hasVideoSize is true,
         * surfaceChanged stops updating the surface size used as the fitting bounds.
         */
        static boolean hasVideoSize = false;
        static int videoWidth;
        static int videoHeight;
        static int surfaceWidth;
        static int surfaceHeight;

        /**
         * prepared and hasVideoSize together gate startPlayback, so whichever of onPrepared or
         * onVideoSizeChanged arrives second starts the video.
         */
        static boolean prepared = false;

        static MediaPlayer mediaPlayer = null;
        /**
         * Written by hardStop and consumed by the next startPlayback, which seeks to savedPosition
         * and then clears both.
         */
        static int savedPosition = 0;
        static boolean wasHardStopped = false;

        /**
         * False means the next Play call runs the first phase; true means the surface is ready and
         * the player should be built. It is cleared after building and by Stop, releasePlayer and
         * hardStop.
         */
        static boolean playPending = false;
        static String videoPath = "";

        /** default constructor */
        private JavaVideoManager() { }

        static void Play(String path) {
            try {
                Log.v("libicewave-java","######## JavaVideoManager.Play called " + playPending);
                // First phase: nothing is opened yet, the path is kept for surfaceCreated, which
                // calls Play again once the video surface exists.
                if(!playPending)
                {
                    Log.v("libicewave-java","######## JavaVideoManager.Play : " + path);
                    resetState();
                    videoPath = path;

                    playPending = true;

                    VideoPlayerSetup setup = new VideoPlayerSetup(activity);
                    activity.runOnUiThread(setup);
                }
                else {
                    Log.v("libicewave-java","######## JavaVideoManager: Create a new media player.");
                    // Any earlier player is released before the field is replaced, so only one
                    // MediaPlayer is held at a time.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();

                    // The path is relative to the asset manager, so setAssetManager must have been
                    // called first; an IOException ends the video as an error does (see catch).
                    AssetFileDescriptor afd = assetManager.openFd(path);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                    afd.close();

                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                    // Every player reports to the same singleton, whose instance methods act on
                    // the static fields.
                    mediaPlayer.setOnCompletionListener(getInstance());
                    mediaPlayer.setOnPreparedListener(getInstance());
                    mediaPlayer.setOnVideoSizeChangedListener(getInstance());
                    // Cleared so that the next Play call, for example from replay, starts again
                    // with the first phase.
                    playPending = false;
                    activity.setVideoPlaying(true);

                }

            } catch (IOException e) {
                e.printStackTrace();
                // The half-built player is released and the engine told that the video ended
                getInstance().onCompletion(mediaPlayer);
            }

        }

        /**
         * Posts GLSurfaceViewSetup to the UI thread and frees the player; playPending is cleared
         * even when no player exists, which cancels a first phase that has not reached its second.
         */
        static void Stop() {
            if(mediaPlayer != null)
            {
                GLSurfaceViewSetup setup = new GLSurfaceViewSetup(activity);
                activity.runOnUiThread(setup);
                mediaPlayer.release();
                mediaPlayer = null;
                activity.setVideoPlaying(false);
            }
            else
            {
                Log.w("libicewave-java", "JavaVideoManager.Stop called but mCurrentMp is null.");
            }
            playPending = false;
        }


        /** returns the singleton */
        public static JavaVideoManager getInstance()
        {
            return instance;
        }
        /**
         * Single listener shared by every MediaPlayer and by the video surface holder.
         */
        private final static JavaVideoManager instance = new JavaVideoManager();

        static void setAssetManager(AssetManager assetMngr) {
            assetManager = assetMngr;
        }

        /**
         * The same teardown as Stop, but for the player passed in by a callback; onCompletion
         * reaches it after hiding the video view.
         */
        private void releasePlayer(MediaPlayer mp)
        {
            GLSurfaceViewSetup setup = new GLSurfaceViewSetup(activity);
            activity.runOnUiThread(setup);
            mp.release();
            mediaPlayer = null;
            activity.setVideoPlaying(false);
            playPending = false;
        }

        static void setSurfaceHolder(SurfaceHolder sh) {
            surfaceHolder = sh;
        }

        static void setSurfaceView(SurfaceView sv){
            surfaceView = sv;
        }

        static void setActivity(IceWaveActivity iwa) {
            activity = iwa;
        }

        /**
         * Requires a live player, since getCurrentPosition is called on mediaPlayer without a null
         * check; the saved position survives resetState and is used when replay starts playback
         * again.
         */
        static void hardStop() {
            Log.v("libicewave-java","HardStopping");
            wasHardStopped = true;
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playPending = false;
            resetState();
            activity.getVideoView().setVisibility(View.INVISIBLE);
            activity.getGlView().setBackgroundColor(Color.TRANSPARENT);
            Log.i("libicewave-java", "gl view invisible");
            activity.getGlView().onResume();
            Log.v("libicewave-java","HardStopped");
        }

        /**
         * Restarts from the first phase with the last stored path; after hardStop, startPlayback
         * resumes at savedPosition.
         */
        static void replay(){
            Play(videoPath);
        }

        static void resetState() {
            /* Reset the known video size and the prepared state
             * before a new video file is played.
             */
            videoWidth = 0;
            videoHeight = 0;
            prepared = false;
            hasVideoSize = false;
        }


        /**
         * Fits the video inside the surface, keeping its aspect ratio. For a 640x480 video on a
         * 1920x1080 surface, scaleW is 0.333 and scaleH is 0.444, giving 1440x1080. For a 1920x800
         * video, scaleW is 1.0 and scaleH is 0.741, giving 1920x800.
         */
        private void startPlayback() {
            float scaleH = videoHeight / (float)surfaceHeight;
            float scaleW = videoWidth / (float)surfaceWidth;

            int orthoW;
            int orthoH;
            if (scaleW <= scaleH) {  // video is proportionally taller than the screen
                orthoW = (int)((float)surfaceHeight * videoWidth / videoHeight);
                orthoH = surfaceHeight;
            } else {
                orthoW = surfaceWidth;
                orthoH = (int)((float)surfaceWidth * videoHeight / videoWidth);
            }

            Log.v("libicewave-java","Resizing Display Layout with values orthoW: " + orthoW + " & orthoH: " + orthoH);
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            // The view layout is one pixel narrower than the computed width, while the fixed
            // buffer size below uses the full width.
            lp.width = orthoW-1;
            lp.height = orthoH;
            surfaceView.setLayoutParams(lp);

            surfaceHolder.setFixedSize(orthoW, orthoH);
            surfaceHolder.setKeepScreenOn(true);

            mediaPlayer.setDisplay(surfaceHolder);
            try {
                // After a hardStop, playback resumes at the saved position; otherwise it starts
                // from 0.
                if(wasHardStopped){
                    mediaPlayer.seekTo(savedPosition);
                    wasHardStopped = false;
                    savedPosition = 0;
                }
                else{
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        /* Interfaces for the callback onCompletion, OnError,Onprepared,OnVideoSizeChanged
         * and SurfaceChanged function
         */

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.v("libicewave-java","onCompletion called " + mp);
            // Also serves as the error path for onError and for Play's IOException, so the GL view
            // is restored and the engine is told the video ended in every case.
            activity.getVideoView().setVisibility(View.INVISIBLE);
            activity.getGlView().setBackgroundColor(Color.TRANSPARENT);
            Log.i("libicewave-java", "gl view invisible");
            activity.getGlView().onResume();
            releasePlayer(mp);
            IceWaveActivity.EngineVideoEnded();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("libicewave-java", "OnError : " + what + ", " + extra);
            onCompletion(mp);
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts playback only if the size is already known; otherwise onVideoSizeChanged will
            // start it.
            prepared = true;
            if (prepared && hasVideoSize) {
                startPlayback();
            }
        }
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.v("libicewave-java","JavaVideoManager.onVideoSizeChanged called "+ width +", "+height);

            // Ignore invalid video sizes.
            if (width == 0 || height ==0) {
                Log.e("libicewave-java","invalid video width(" + width + ") or height(" + height + ")");
                return;
            }
            // Stores the size, then starts playback if onPrepared has already run.
            hasVideoSize = true;
            videoWidth = width;
            videoHeight = height;
            if (prepared && hasVideoSize) {
                startPlayback();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            Log.v("libicewave-java","JavaVideoManager.surfaceChanged called " + format+", "+width+", "+height);

            // setFixedSize in startPlayback causes a later surfaceChanged with the fitted size;
            // this guard keeps the original full surface size as the fitting bounds.
            if (!hasVideoSize) {
                surfaceWidth = width;
                surfaceHeight = height;
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.v("libicewave-java","JavaVideoManager.surfaced called");
            // With playPending set by the first phase, this call builds the player; if nothing is
            // pending it starts a new first phase with the stored path.
            Play(videoPath);
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.v("libicewave-java","JavaVideoManager.surfaceDestroyed called");
            // Losing the surface stops playback and posts GLSurfaceViewSetup to the UI thread.
            Stop();
        }

    }
