package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

/**
 * Game load and save callbacks.
 */
public interface WiGameLoadSaveClient {
    @CallbackInterface("wyDeleteGameFailed")
    public void wyDeleteGameFailed(String name);

    @CallbackInterface("wyDeleteGameOK")
    public void wyDeleteGameOK(String name);

    @CallbackInterface("wyLoadGameFailed")
    public void wyLoadGameFailed(String name);

    @CallbackInterface("wyLoadGameOK")
    public void wyLoadGameOK(String name, String data);

    @CallbackInterface("wyLoadGameProgress")
    public void wyLoadGameProgress(String name, int done, int total);

    @CallbackInterface("wySaveGameFailed")
    public void wySaveGameFailed(String name);

    @CallbackInterface("wySaveGameOK")
    public void wySaveGameOK(String name);

    @CallbackInterface("wySaveGameProgress")
    public void wySaveGameProgress(String name, int done, int total);
}
