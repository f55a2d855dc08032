package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

/**
 * Logout callback.
 */
public interface WiGameLogoutClient {
    @CallbackInterface("wyLoggedOut")
    public void wyLoggedOut(String userId, String userName);
}
