package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

/**
 * Callbacks on the SDK's screens: links and user portraits.
 */
public interface WiGameAppClient {
    @CallbackInterface("wyDidAcceptUrl")
    public void wyDidAcceptUrl(String url, String title, String param);

    @CallbackInterface("wyShouldAcceptUrl")
    public boolean wyShouldAcceptUrl(String url, String title, String param);

    @CallbackInterface("wyShouldInterceptUserPortraitClick")
    public boolean wyShouldInterceptUserPortraitClick(String userId);

    @CallbackInterface("wyUserPortraitClicked")
    public void wyUserPortraitClicked(String userId);
}
