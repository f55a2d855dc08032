package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity, which no registry serves. It hosts no GL view:
 * runOnGLThread runs the Runnable at once on the calling thread.
 */
public class Cocos2dxActivity extends Activity {

    /**
     * Unlike cocos2d-x, which queues the Runnable onto its GL view's render thread, this returns
     * only after it has run.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
