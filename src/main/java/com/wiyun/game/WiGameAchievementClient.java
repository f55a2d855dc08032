package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

import java.util.List;

/**
 * Achievement related callbacks.
 */
public interface WiGameAchievementClient {
    @CallbackInterface("wyAchievementIconGot")
    public void wyAchievementIconGot(String achievementId);

    @CallbackInterface("wyAchievementListGot")
    public void wyAchievementListGot(int start, List<?> achievements, int total);

    @CallbackInterface("wyAchievementUnlocked")
    public void wyAchievementUnlocked(int point, String achievementId);

    @CallbackInterface("wyGetAchievementListFailed")
    public void wyGetAchievementListFailed(int start);

    @CallbackInterface("wyUnlockAchievementFailed")
    public void wyUnlockAchievementFailed(int point, String achievementId);
}
