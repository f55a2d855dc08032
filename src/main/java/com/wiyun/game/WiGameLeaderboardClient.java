package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

import java.util.List;

/**
 * Leaderboard and score related callbacks.
 */
public interface WiGameLeaderboardClient {
    @CallbackInterface("wyFriendScoresGot")
    public void wyFriendScoresGot(int start, String leaderboardId, String userId, String scores, int count, int total);

    @CallbackInterface("wyGetFriendScoresFailed")
    public void wyGetFriendScoresFailed(int start, String leaderboardId, String userId, int count, int total);

    @CallbackInterface("wyGetGlobalScoresFailed")
    public void wyGetGlobalScoresFailed(int start, String leaderboardId, String userId, int count, int total);

    @CallbackInterface("wyGetLeaderboardListFailed")
    public void wyGetLeaderboardListFailed(int start);

    @CallbackInterface("wyGetMyScoreInFriendFailed")
    public void wyGetMyScoreInFriendFailed(int rank, String leaderboardId, String userId);

    @CallbackInterface("wyGetMyScoreInGlobalFailed")
    public void wyGetMyScoreInGlobalFailed(int rank, String leaderboardId, String userId);

    @CallbackInterface("wyGetMyScoreInNearbyFailed")
    public void wyGetMyScoreInNearbyFailed(int rank, String leaderboardId, String userId);

    @CallbackInterface("wyGetNearbyScoresFailed")
    public void wyGetNearbyScoresFailed(int start, String leaderboardId, String userId, int count, int total);

    @CallbackInterface("wyGetScoreBlobFailed")
    public void wyGetScoreBlobFailed(int scoreId, String leaderboardId);

    @CallbackInterface("wyGlobalScoresGot")
    public void wyGlobalScoresGot(int start, String leaderboardId, String userId, String scores, int count, int total);

    @CallbackInterface("wyLeaderboardListGot")
    public void wyLeaderboardListGot(int start, List<?> leaderboards, int total);

    @CallbackInterface("wyMyScoreInFriendGot")
    public void wyMyScoreInFriendGot(int rank, String leaderboardId, String userId, String score);

    @CallbackInterface("wyMyScoreInGlobalGot")
    public void wyMyScoreInGlobalGot(int rank, String leaderboardId, String userId, String score);

    @CallbackInterface("wyMyScoreInNearbyGot")
    public void wyMyScoreInNearbyGot(int rank, String leaderboardId, String userId, String score);

    @CallbackInterface("wyNearbyScoresGot")
    public void wyNearbyScoresGot(int start, String leaderboardId, String userId, String scores, int count, int total);

    @CallbackInterface("wyScoreBlobGot")
    public void wyScoreBlobGot(int scoreId, String leaderboardId, byte[] blob);

    @CallbackInterface("wyScoreSubmitted")
    public void wyScoreSubmitted(String leaderboardId, int score, int rank);
}
