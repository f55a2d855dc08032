package com.wiyun.game;

/**
 * All the game service callbacks in one type.
 */
public interface WiGameAllClient extends WiGameLoginClient, WiGameLogoutClient, WiGameAchievementClient, WiGameAppClient,
        WiGameChallengeClient, WiGameLeaderboardClient, WiGameLoadSaveClient, WiGameUserClient, WiGameVirtualGoodsClient {
}
