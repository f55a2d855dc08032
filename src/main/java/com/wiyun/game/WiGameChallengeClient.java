package com.wiyun.game;

import com.wiyun.sdk.CallbackInterface;

/**
 * Challenge related callbacks.
 */
public interface WiGameChallengeClient {
    @CallbackInterface("wyChallengeRequestSent")
    public void wyChallengeRequestSent();

    @CallbackInterface("wyChallengeResultSubmitted")
    public void wyChallengeResultSubmitted(String challengeId);

    @CallbackInterface("wyPlayChallenge")
    public void wyPlayChallenge(String challengeId);
}
