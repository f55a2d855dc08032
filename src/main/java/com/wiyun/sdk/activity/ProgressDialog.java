/*
 * Shows a titleless, transparent-window progress panel with a hint text from the launching intent,
 * and stays up until a broadcast with the hide action and this category arrives. The back key is
 * ignored, and the receiver's finish() is the only place this class closes itself. While paused, a
 * background thread hides the panel after a short delay unless the screen resumes first, and
 * onResume shows it again.
 */
package com.wiyun.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wiyun.sdk.layout.LayoutLoader;

public class ProgressDialog extends Activity {
    public static final String EXTRA_HINTTEXT_KEY = "hinttext";
    public static final String EXTRA_CALLER_KEY = "caller";

    public static final String ACTION_HIDE = "sba_act_cancel";
    public static final String ACTION_CATEGORY = "c.w.pdlg";

    private String mCallerKey;
    private String mHintText;

    private LayoutLoader mLayoutLoader;
    private View mPanel;
    private TextView mHintTextView;
    private BroadcastReceiver mReceiver;
    /**
     * True between onPause and onResume. The delayed hide reads it on the UI thread to decide
     * whether the panel should still go.
     */
    private boolean mPaused;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  

        init();
        
        initView();

        // The receiver is created and registered once per instance. onReceive and onDestroy both
        // unregister it and null the field, so it is never unregistered twice.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only intents that carry an explicit package close the dialog; a hide
                    // broadcast sent without setPackage is ignored.
                    if (intent.getPackage() != null) {
                        if (mReceiver != null) {
                            unregisterReceiver(mReceiver);
                            mReceiver = null;
                        }
                        
                        finish();
                    }
                }
            };
            final IntentFilter filter = new IntentFilter(ACTION_HIDE);
            filter.addCategory(ACTION_CATEGORY);
            // The filter needs both the hide action and this category, so an intent missing either
            // one does not reach the receiver.
            registerReceiver(mReceiver, filter);
        }
    }
    
    private void initView() {
        mLayoutLoader = new LayoutLoader(this);
        final View content = mLayoutLoader.loadLayout("wy_sdk_activity_progressdlg");
        setContentView(content);        
        mHintTextView = (TextView)findViewById(mLayoutLoader.id("wy_tv_progress_hint"));
        mHintTextView.setText(mHintText);
        mPanel = findViewById(mLayoutLoader.id("wy_progress_panel"));
    }
    
    private void init() {
        final Intent intent = getIntent();
        mHintText = intent.getStringExtra(EXTRA_HINTTEXT_KEY);
        mCallerKey = intent.getStringExtra(EXTRA_CALLER_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // mPanel is null only if the layout has no view with that name, and then the show and hide
        // steps are skipped.
        if (mPanel != null) {
            mPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        if (mPanel != null) {
            // Hides the panel 500 ms after pausing, unless the screen has resumed by then. The
            // sleep runs on a background thread, and the view change is posted back to the UI
            // thread, where views must be touched.
            final Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mPaused) {
                                mPanel.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            });
            t.start();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed without the hide broadcast, as on rotation: the receiver goes with it.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
    
    /**
     * Overridden empty so the back key cannot dismiss the progress screen.
     */
    @Override
    public void onBackPressed() {
        // Do nothing    
    }
}
