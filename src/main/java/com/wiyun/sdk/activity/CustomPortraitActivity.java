package com.wiyun.sdk.activity;

import android.os.Bundle;

/**
 * Adds nothing to WrappedCommonActivity; it is a separate activity class.
 */
public class CustomPortraitActivity extends WrappedCommonActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
