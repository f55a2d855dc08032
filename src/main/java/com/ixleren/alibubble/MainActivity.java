/*
 * Hosts the game in a Cocos2d-x activity, starts the WiGame SDK and Umeng analytics, and passes
 * purchases between native code and WiGame. doBilling stores the pay code and native delegate,
 * then starts WiGame.buy on the UI thread. The payment callback later hands those stored values
 * back to native code on the GL thread.
 */
package com.ixleren.alibubble;

import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.wiyun.game.WiGame;
import com.wiyun.game.WiGamePaymentCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

	private static final String APP_KEY = "YOUR_APP_KEY";

	private static final String SECRET_KEY = "YOUR_SECRET_KEY";

	/**
	 * Set by doBilling and read by the payment callback. Only one purchase is tracked, so a second
	 * doBilling before the callback overwrites the first one's values.
	 */
	private String mPaycode;

	private long mDelegate;

	static {
		// Runs once when the class is initialized, so the native methods are bound before any
		// lifecycle call reaches them.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		WiGame.init(this, APP_KEY, SECRET_KEY, "1.0");
	}

	@Override
	protected void onStart() {
		super.onStart();

		nativeOnStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Native teardown runs before the base class destroys the activity.
		nativeOnDestroy();
		super.onDestroy();
	}

	private native void nativeOnStart();

	private native void nativeOnDestroy();

	private native void nativeOnPurchaseOK(String paycode, long delegate);

	private native void nativeOnPurchaseFailed(String paycode, long delegate);

	private WiGamePaymentCallback mWiPayClient = new WiGamePaymentCallback() {
		public void onBuyProductOK(final String id) {
			runOnGLThread(new Runnable() {
				public void run() {
					// The id argument is ignored. The stored pay code and delegate identify the
					// purchase to native code.
					nativeOnPurchaseOK(mPaycode, mDelegate);
				}
			});

			MainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MainActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
				}
			});
		}

		public void onBuyProductFailed(final String id) {
			runOnGLThread(new Runnable() {
				public void run() {
					nativeOnPurchaseFailed(mPaycode, mDelegate);
				}
			});
		}
	};

	/*package*/void doBilling(final String paycode, final long delegate) {
		mPaycode = paycode;
		mDelegate = delegate;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WiGame.buy(paycode, "", null, mWiPayClient);
			}
		});
	}
}
