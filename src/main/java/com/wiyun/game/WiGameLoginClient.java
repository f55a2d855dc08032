package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

/**
 * Login callbacks.
 */
public interface WiGameLoginClient {
    @CallbackInterface("wyLoggedIn")
    public void wyLoggedIn(String userId);

    @CallbackInterface("wyLogInFailed")
    public void wyLogInFailed();
}
