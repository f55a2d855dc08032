/*
 * Shows a configurable confirm dialog as a titleless, transparent-window activity. onCreate reads
 * every option from the launching intent's extras and loads the layout, and onPostCreate then
 * fills the views from those fields. The OK button, the cancel button and the back key each close
 * the activity and send a broadcast limited to this app's package, with the OK or cancel action
 * under one shared category. When input is required, OK is refused while the trimmed text is
 * empty, and the accepted text goes back in the OK broadcast.
 */
package com.wiyun.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.sdk.layout.LayoutLoader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CommonDialog extends Activity implements View.OnClickListener {
    /**
     * Extra names the caller puts on the launching intent. The two ACTION_ names and
     * ACTION_CATEGORY describe the reply broadcast, which may also carry EXTRA_CALLBACK_KEY and
     * EXTRA_INPUT_RETURN_KEY.
     */
    public static final String EXTRA_MESSAGE_KEY = "message";
    public static final String EXTRA_TIPS_KEY = "tips";
    public static final String EXTRA_BUTTON_OK_KEY = "ok_btn";
    public static final String EXTRA_BUTTON_CANCEL_KEY = "cancel_btn";
    public static final String EXTRA_NOCANCEL_KEY = "nocancel";
    public static final String EXTRA_CALLBACK_KEY = "callback";
    public static final String EXTRA_REQUIRE_INPUT_KEY = "requireinput";
    public static final String EXTRA_INPUT_TYPE_KEY = "inputtype";
    public static final String EXTRA_IMAGE_DATA_KEY = "imagedata";
    public static final String EXTRA_INPUT_RETURN_KEY = "inputreturn";
    public static final String ACTION_OK_BUTTON = "cmdlg_act_ok";
    public static final String ACTION_CANCEL_BUTTON = "cmdlg_act_cancel";
    public static final String ACTION_CATEGORY = "c.w.cmdlg";

    private String mMessage;
    private String mTips;
    private String mOkButtonText;
    private String mCancelButtonText;
    private boolean mNoCancel;
    private String mCallbackKey;
    private boolean mRequireInput;
    private String mInputType;
    /**
     * Set only by a back key press with no repeats, so onKeyUp cancels only for a press this
     * activity itself received.
     */
    private boolean mBackKeyTracking;

    private Button mCancelButton;
    private Button mBuyButton;
    private TextView mHintText;
    private TextView mTipsText;
    private EditText mInputText;
    private ImageView mImageView;
    private byte[] mImageData;

    private LayoutLoader mLayoutLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView in initViews, because a window feature can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background, so only the loaded layout is visible over the caller.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        init();

        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so the views from initViews and the values from init are both in
        // place here.
        mHintText.setText(mMessage);
        mTipsText.setText(mTips);
        mBuyButton.setText(mOkButtonText);
        mBuyButton.setVisibility(View.VISIBLE);

        // With the no-cancel extra set, only the OK button shows, but the back key still closes
        // the dialog through cancel().
        if (mNoCancel) {
            mCancelButton.setVisibility(View.GONE);
        } else {
            mCancelButton.setText(mCancelButtonText);
            mCancelButton.setVisibility(View.VISIBLE);
        }
        if (mRequireInput) {
            mInputText.setVisibility(View.VISIBLE);
            // With no type given, the field falls back to plain text. An unrecognised value such
            // as "date" matches no branch and keeps the input type from the layout.
            if (TextUtils.isEmpty(mInputType)) {
                mInputText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (mInputType.equalsIgnoreCase("number")) {
                mInputText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (mInputType.equalsIgnoreCase("phone")) {
                mInputText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (mInputType.equalsIgnoreCase("email")) {
                mInputText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            }
        }

        // The bytes are decoded as a bitmap. If anything in that throws, the exception is dropped
        // and the image view keeps its layout visibility.
        if (mImageData != null) {
            try {
                InputStream is = new ByteArrayInputStream(mImageData);
                BitmapDrawable bm = new BitmapDrawable(getResources(), is);
                mImageView.setImageDrawable(bm);
                mImageView.setVisibility(View.VISIBLE);
                is.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Missing string extras come back as null and missing booleans as false, so a bare intent
     * shows the cancel button and does not require input.
     */
    private void init() {
        final Intent intent = getIntent();

        mMessage = intent.getStringExtra(EXTRA_MESSAGE_KEY);
        mTips = intent.getStringExtra(EXTRA_TIPS_KEY);
        mOkButtonText = intent.getStringExtra(EXTRA_BUTTON_OK_KEY);
        mCancelButtonText = intent.getStringExtra(EXTRA_BUTTON_CANCEL_KEY);
        mNoCancel = intent.getBooleanExtra(EXTRA_NOCANCEL_KEY, false);
        mCallbackKey = intent.getStringExtra(EXTRA_CALLBACK_KEY);
        mRequireInput = intent.getBooleanExtra(EXTRA_REQUIRE_INPUT_KEY, false);
        mImageData = intent.getByteArrayExtra(EXTRA_IMAGE_DATA_KEY);
        mInputType = intent.getStringExtra(EXTRA_INPUT_TYPE_KEY);
    }

    private void initViews() {
        mLayoutLoader = new LayoutLoader(this);
        // Views are looked up by name through the loader, and onClick resolves clicked ids the
        // same way.
        final View content = mLayoutLoader.loadLayout("wy_sdk_activity_commondlg");
        setContentView(content);

        mHintText = (TextView) findViewById(mLayoutLoader.id("wy_tv_hint"));
        mTipsText = (TextView) findViewById(mLayoutLoader.id("wy_tv_tips"));
        mInputText = (EditText) findViewById(mLayoutLoader.id("wy_tv_input"));
        mImageView = (ImageView) findViewById(mLayoutLoader.id("wy_tv_image"));
        mCancelButton = (Button) findViewById(mLayoutLoader.id("wy_b_cancel"));
        mCancelButton.setOnClickListener(this);
        mBuyButton = (Button) findViewById(mLayoutLoader.id("wy_b_buy"));
        mBuyButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is taken; auto-repeat events while the key is
        // held go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mBackKeyTracking = true;
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * finish() only schedules the close, so the broadcast below is still built and sent after it.
     */
    private void cancel() {
        finish();
        final Intent cancel = new Intent();
        cancel.setAction(ACTION_CANCEL_BUTTON);
        cancel.addCategory(ACTION_CATEGORY);
        cancel.setPackage(getPackageName());
        // The callback key is echoed back only when the caller supplied a non-empty one.
        if (!TextUtils.isEmpty(mCallbackKey)) {
            cancel.putExtra(EXTRA_CALLBACK_KEY, mCallbackKey);
        }
        sendBroadcast(cancel);
    }

    private void ok() {
        finish();
        final Intent ok = new Intent();
        ok.setAction(ACTION_OK_BUTTON);
        ok.addCategory(ACTION_CATEGORY);
        ok.setPackage(getPackageName());
        if (!TextUtils.isEmpty(mCallbackKey)) {
            ok.putExtra(EXTRA_CALLBACK_KEY, mCallbackKey);
        }
        // The text is read and trimmed again here. For input "  42 " the broadcast carries "42".
        if (mRequireInput) {
            final String input = mInputText.getText().toString().trim();
            ok.putExtra(EXTRA_INPUT_RETURN_KEY, input);
        }
        sendBroadcast(ok);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Cancels only when the matching down event was seen. The flag is cleared first, so one
        // press gives one cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackKeyTracking) {
            mBackKeyTracking = false;
            cancel();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == mLayoutLoader.id("wy_b_cancel")) {
            cancel();
        } else if (id == mLayoutLoader.id("wy_b_buy")) {
            if (mRequireInput) {
                final String input = mInputText.getText().toString().trim();
                // Whitespace-only text trims to empty, so it is refused with a short toast and the
                // dialog stays open.
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    ok();
                }
            } else {
                ok();
            }
        }
    }
}
