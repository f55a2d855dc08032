package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

/**
 * Payment related callback.
 */
public interface WiGamePaymentCallback {
    /**
     * Goods (coins or others) are sent to user's account successfully.
     */
    @CallbackInterface("onBuyProductOK")
    public void onBuyProductOK(String id);

    /**
     * Goods (coins or others) are NOT sent to user's account.
     */
    @CallbackInterface("onBuyProductFailed")
    public void onBuyProductFailed(String id);
}
