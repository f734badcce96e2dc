/*
 * Renders frames through a GLSurfaceView by handing each lifecycle event to the native engine
 * behind IceWaveActivity. On the first surface, onSurfaceCreated initializes the engine and reads
 * its maximum frame rate. On later surfaces it asks the engine to reset its graphics context
 * instead, and sets a flag that the next onDrawFrame clears the screen for. onSurfaceChanged
 * passes the new size and display density to the engine. onDrawFrame runs one engine update and
 * reports the time since the previous frame as the delta.
 */
package com.solderel;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class IcewaveRenderer implements GLSurfaceView.Renderer {

    private long lastFrameTime = 0;
    private long frameInterval = 0;
    private boolean contextResetPending = false;

    public boolean frameBufferEnabled = true;

    IcewaveRenderer (GLSurfaceView glSurfaceView) {
        Log.i("libicewave-java", "trying frame buffer for " + android.os.Build.MODEL);
        // The public field starts true but is forced to false here, so EngineInit receives false
        // unless other code sets the field before onSurfaceCreated.
        frameBufferEnabled = false;
        // The OpenGL ES client version comes from the engine and is applied only on API level 8 or
        // later, where setEGLContextClientVersion exists.
        if(android.os.Build.VERSION.SDK_INT >= 8) {
            glSurfaceView.setEGLContextClientVersion(IceWaveActivity.EngineGetAndroidOpenglesVer());
        }

    }


    @Override
    public void onDrawFrame(GL10 gl) {
        // Set by onSurfaceCreated after a context reset and consumed here once, so only the first
        // frame on the new context clears the colour buffer.
        if(contextResetPending){
            Log.e("libicewave-java","All textures need to be reloaded... onDrawFrame CONTEXT RESET.");
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            contextResetPending = false;
        }
        long frameTime = 0;
        long currentTime = 0;
        long sleepTime = 0;

        currentTime = System.nanoTime();
        if (!IceWaveActivity.EngineUpdate()) {
            Log.e("libicewave-java", "Kill Application");
            IceWaveActivity.CloseApplication();
        }

        // frameTime starts at 0, so it becomes the nanoseconds elapsed since the previous frame;
        // on the very first frame lastFrameTime is 0 and the value is replaced by 1/60 s, which is
        // 16,666,666 ns.
        frameTime += currentTime - lastFrameTime;
        sleepTime = 0;
        if (lastFrameTime == 0) {
            frameTime = 1000000000 / 60;
        }
        lastFrameTime = currentTime;

        // no render limiting: the frame is never delayed
        if (frameTime < frameInterval) {
        }

        // Nanoseconds are converted to seconds, so 16,666,666 ns gives about 0.0167 s; sleepTime
        // stays 0 on this path, so the engine is always told a sleep time of 0.
        IceWaveActivity.EngineSetCurrentDeltaTime((frameTime + sleepTime) * 0.000000001f);
        IceWaveActivity.EngineSetSleepTime(sleepTime * 0.001f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        DisplayMetrics dm = new DisplayMetrics();
        IceWaveActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.i("libicewave-java", "SimpleRenderer.onSurfaceChanged w : " + w + ", h : " + h  +
                ", dpi :" + dm.densityDpi);
        IceWaveActivity.EngineResizeScreen(w, h, dm.densityDpi);
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i("libicewave-java", "SimpleRenderer.onSurfaceCreated");

        // The touch flag doubles as an 'engine initialized' marker: it becomes true only after
        // EngineInit succeeds, so a later surface (a lost context) triggers a reset, while a
        // failed init is retried on the next surface.
        if(IceWaveActivity.isTouchEnabled()){
            contextResetPending = true;
            Log.i("libicewave-java", "    onSurfaceCreated will trigger a context reset.");
            IceWaveActivity.EngineGraphicContextReset();
        }
        else {
            // The engine has not yet been initialized.
            if (IceWaveActivity.EngineInit(frameBufferEnabled)) {
                Log.i("libicewave-java", ">>>>>> INIT ENGINE");
                IceWaveActivity.setTouchEnabled(true);
            } else {
                Log.i("libicewave-java", "engine said false");
            }

            float framePerSecond = IceWaveActivity.EngineGetMaxFrameRate();
            // The interval is in nanoseconds, so 30 fps gives 33,333,333; a rate of 0 makes the
            // float division Infinity, which casts to Long.MAX_VALUE.
            frameInterval = (long) (1000000000 / framePerSecond);
            Log.i("libicewave-java", "MAX_FPS = " + frameInterval);
        }
    }
}
