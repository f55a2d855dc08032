package com.wiyun.game;

import com.wiyun.game.model.User;
import com.wiyun.sdk.CallbackInterface;

import java.util.List;

/**
 * User and friend related callbacks.
 */
public interface WiGameUserClient {
    @CallbackInterface("wyFriendListGot")
    public void wyFriendListGot(int start, List<?> friends, String userId, int total);

    @CallbackInterface("wyFriendRequestSent")
    public void wyFriendRequestSent(String userId);

    @CallbackInterface("wyGetFriendListFailed")
    public void wyGetFriendListFailed(int start, String userId, int count);

    @CallbackInterface("wyGetNeighborListFailed")
    public void wyGetNeighborListFailed(int start, int count);

    @CallbackInterface("wyGetUserInfoFailed")
    public void wyGetUserInfoFailed(int code, String userId);

    @CallbackInterface("wyNeighborListGot")
    public void wyNeighborListGot(int start, List<?> neighbors, int total);

    @CallbackInterface("wyNoBoundUsersGot")
    public void wyNoBoundUsersGot();

    @CallbackInterface("wyPortraitGot")
    public void wyPortraitGot(String userId);

    @CallbackInterface("wySendFriendRequestFailed")
    public void wySendFriendRequestFailed(String userId);

    @CallbackInterface("wySharedGameFailed")
    public void wySharedGameFailed();

    @CallbackInterface("wySharedGameOK")
    public void wySharedGameOK();

    @CallbackInterface("wySwitchAccountDialogCancelled")
    public void wySwitchAccountDialogCancelled();

    @CallbackInterface("wyUserInfoGot")
    public void wyUserInfoGot(int code, User user);

    @CallbackInterface("wyUserInfoModified")
    public void wyUserInfoModified();
}
