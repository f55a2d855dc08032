package com.wiyun.stubs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for a screen of the game service module, hosted by a WrappedCommonActivity. It shows
 * one line of text and logs its lifecycle calls; it takes no key, touch or menu.
 */
public class GameScreen {
    private static final String TAG = "GameScreen";

    private Activity mActivity;

    public void setRealActivity(Activity activity) {
        mActivity = activity;
    }

    public void onWrappedCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onWrappedCreate");
        TextView text = new TextView(mActivity);
        text.setText("Game service");
        mActivity.setContentView(text);
    }

    public void onWrappedStart() {
        Log.i(TAG, "onWrappedStart");
    }

    public void onWrappedResume() {
        Log.i(TAG, "onWrappedResume");
    }

    public void onWrappedPause() {
        Log.i(TAG, "onWrappedPause");
    }

    public void onWrappedStop() {
        Log.i(TAG, "onWrappedStop");
    }

    public void onWrappedDestroy() {
        Log.i(TAG, "onWrappedDestroy");
    }
}
