/*
 * Starts a background thread that sends one HTTP GET to the loopback address. Only if that request
 * returns status 200 does it call a fixed list of callback methods on whichever WiGame client
 * interface the given object implements, passing null, zero or placeholder arguments. Any
 * exception, including a refused connection, is swallowed. The connection manager is shut down in
 * every case. createHttpClient supplies the client: plain HTTP, with one timeout used for both
 * connecting and reading.
 */
package com.wiyun.sdk;

import com.wiyun.game.WiGameAchievementClient;
import com.wiyun.game.WiGameAppClient;
import com.wiyun.game.WiGameChallengeClient;
import com.wiyun.game.WiGameLeaderboardClient;
import com.wiyun.game.WiGameLoadSaveClient;
import com.wiyun.game.WiGameLoginClient;
import com.wiyun.game.WiGameLogoutClient;
import com.wiyun.game.WiGamePaymentCallback;
import com.wiyun.game.WiGameUserClient;
import com.wiyun.game.WiGameVirtualGoodsClient;
import com.wiyun.game.model.User;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/** @hide */
public class AvoidShrinkObject {
	/**
	 * Builds an Apache HttpClient that registers only the http scheme on port 80, so a URL with
	 * any other scheme fails when executed. The long timeout is narrowed to int and used for both
	 * the connect timeout and the socket read timeout.
	 */
	private static HttpClient createHttpClient(long timeout) {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		final HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		// Turns off the Expect: 100-continue handshake, so request bodies are sent without waiting
		// for an interim response.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpConnectionParams.setConnectionTimeout(httpParams, (int) timeout);
		HttpConnectionParams.setSoTimeout(httpParams, (int) timeout);
		// The connection manager owns the pooled connections that the finally block in unshrink
		// shuts down.
		final ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams,
				supportedSchemes);
		final DefaultHttpClient httpClient = new DefaultHttpClient(ccm, httpParams);
		return httpClient;
	}

	/**
	 * Returns at once because the work runs on a new thread, so a caller on the UI thread is not
	 * blocked by the network request. A null object matches no instanceof branch, so nothing is
	 * called for it.
	 */
	public static void unshrink(final Object object) {
		Thread t = new Thread() {
			@Override
			public void run() {
				// Lowers this thread to background priority so the request competes less with the
				// UI and render threads.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

				// Apache HttpClient treats a zero timeout as infinite. The thread therefore waits
				// as long as a server keeps the connection open without answering.
				HttpClient httpClient = createHttpClient(0);
				try {
					HttpGet httpGet = new HttpGet("http://127.0.0.1/wiyun/notavailable");
					HttpResponse r = httpClient.execute(httpGet);
					// Any status other than 200 skips every callback, and the finally block still
					// releases the connection.
					if (r.getStatusLine().getStatusCode() == 200) {
						// This User is passed only to wyUserInfoGot below. Its wrapped object is
						// set to an empty String.
						User u = new User();
						u.setObject(new String());
						// Branches are tested in order and only the first match runs. An object
						// that implements several of these interfaces gets only the calls of the
						// earliest listed one. If any call throws, the catch below skips the rest
						// of that branch.
						if (object instanceof WiGamePaymentCallback) {
							((WiGamePaymentCallback) object).onBuyProductOK(null);
							((WiGamePaymentCallback) object).onBuyProductFailed(null);
						} else if (object instanceof WiGameAchievementClient) {
							((WiGameAchievementClient) object).wyAchievementIconGot(null);
							((WiGameAchievementClient) object).wyAchievementListGot(0, null, 0);
							((WiGameAchievementClient) object).wyAchievementUnlocked(0, null);
							((WiGameAchievementClient) object).wyGetAchievementListFailed(0);
							((WiGameAchievementClient) object).wyUnlockAchievementFailed(0, null);
						} else if (object instanceof WiGameAppClient) {
							((WiGameAppClient) object).wyDidAcceptUrl(null, null, null);
							((WiGameAppClient) object).wyShouldAcceptUrl(null, null, null);
							((WiGameAppClient) object).wyShouldInterceptUserPortraitClick(null);
							((WiGameAppClient) object).wyUserPortraitClicked(null);
						} else if (object instanceof WiGameChallengeClient) {
							((WiGameChallengeClient) object).wyChallengeRequestSent();
							((WiGameChallengeClient) object).wyChallengeResultSubmitted(null);
							((WiGameChallengeClient) object).wyPlayChallenge(null);
						} else if (object instanceof WiGameLeaderboardClient) {
							((WiGameLeaderboardClient) object).wyFriendScoresGot(0, null, null,
									null, 0, 0);
							((WiGameLeaderboardClient) object).wyGetFriendScoresFailed(0, null,
									null, 0, 0);
							((WiGameLeaderboardClient) object).wyGetGlobalScoresFailed(0, null,
									null, 0, 0);
							((WiGameLeaderboardClient) object).wyGetLeaderboardListFailed(0);
							((WiGameLeaderboardClient) object).wyGetMyScoreInFriendFailed(0, null,
									null);
							((WiGameLeaderboardClient) object).wyGetMyScoreInGlobalFailed(0, null,
									null);
							((WiGameLeaderboardClient) object).wyGetMyScoreInNearbyFailed(0, null,
									null);
							((WiGameLeaderboardClient) object).wyGetNearbyScoresFailed(0, null,
									null, 0, 0);
							((WiGameLeaderboardClient) object).wyGetScoreBlobFailed(0, null);
							((WiGameLeaderboardClient) object).wyGlobalScoresGot(0, null, null,
									null, 0, 0);
							((WiGameLeaderboardClient) object).wyLeaderboardListGot(0, null, 0);
							((WiGameLeaderboardClient) object).wyMyScoreInFriendGot(0, null, null,
									null);
							((WiGameLeaderboardClient) object).wyMyScoreInGlobalGot(0, null, null,
									null);
							((WiGameLeaderboardClient) object).wyMyScoreInNearbyGot(0, null, null,
									null);
							((WiGameLeaderboardClient) object).wyNearbyScoresGot(0, null, null,
									null, 0, 0);
							((WiGameLeaderboardClient) object).wyScoreBlobGot(0, null, null);
							((WiGameLeaderboardClient) object).wyScoreSubmitted(null, 0, 0);
						} else if (object instanceof WiGameLoadSaveClient) {
							((WiGameLoadSaveClient) object).wyDeleteGameFailed(null);
							((WiGameLoadSaveClient) object).wyDeleteGameOK(null);
							((WiGameLoadSaveClient) object).wyLoadGameFailed(null);
							((WiGameLoadSaveClient) object).wyLoadGameOK(null, null);
							((WiGameLoadSaveClient) object).wyLoadGameProgress(null, 0, 0);
							((WiGameLoadSaveClient) object).wySaveGameFailed(null);
							((WiGameLoadSaveClient) object).wySaveGameOK(null);
							((WiGameLoadSaveClient) object).wySaveGameProgress(null, 0, 0);
						} else if (object instanceof WiGameLoginClient) {
							((WiGameLoginClient) object).wyLoggedIn(null);
							((WiGameLoginClient) object).wyLogInFailed();
						} else if (object instanceof WiGameLogoutClient) {
							((WiGameLogoutClient) object).wyLoggedOut(null, null);
						} else if (object instanceof WiGameVirtualGoodsClient) {
							((WiGameVirtualGoodsClient) object).wyBuyProductFailed(null, 0, 0);
							((WiGameVirtualGoodsClient) object).wyBuyProductOK(null, 0, null, null);
							((WiGameVirtualGoodsClient) object).wyBuyProductRestored(null, 0, null,
									null);
							((WiGameVirtualGoodsClient) object).wyCheckUserProductFailed(null);
							((WiGameVirtualGoodsClient) object).wyCheckUserProductOK(null, null);
							((WiGameVirtualGoodsClient) object).wyGetDLCFailed(null, null, 0);
							((WiGameVirtualGoodsClient) object).wyGetDLCOK(null, null, null);
							((WiGameVirtualGoodsClient) object)
									.wyGetDLCProgress(null, null, 0, 0);
							((WiGameVirtualGoodsClient) object).wyGetProductListFailed(0);
							((WiGameVirtualGoodsClient) object).wyGetProductListOK(0, null);
							((WiGameVirtualGoodsClient) object).wyVerifyTransactionFailed(null);
							((WiGameVirtualGoodsClient) object).wyVerifyTransactionOK(null);
						} else if (object instanceof WiGameUserClient) {
							((WiGameUserClient) object).wyFriendListGot(0, null, null, 0);
							((WiGameUserClient) object).wyFriendRequestSent(null);
							((WiGameUserClient) object).wyGetFriendListFailed(0, null, 0);
							((WiGameUserClient) object).wyGetNeighborListFailed(0, 0);
							((WiGameUserClient) object).wyGetUserInfoFailed(0, null);
							((WiGameUserClient) object).wyNeighborListGot(0, null, 0);
							((WiGameUserClient) object).wyNoBoundUsersGot();
							((WiGameUserClient) object).wyPortraitGot(null);
							((WiGameUserClient) object).wySendFriendRequestFailed(null);
							((WiGameUserClient) object).wySharedGameFailed();
							((WiGameUserClient) object).wySharedGameOK();
							((WiGameUserClient) object).wySwitchAccountDialogCancelled();
							((WiGameUserClient) object).wyUserInfoGot(0, u);
							((WiGameUserClient) object).wyUserInfoModified();
						} else if (object instanceof WiGamePaymentCallback) {
							((WiGamePaymentCallback) object).onBuyProductOK(null);
							((WiGamePaymentCallback) object).onBuyProductFailed(null);
						}
					}
				} catch (Exception e) {
				} finally {
					if (httpClient != null) {
						// Closes the pooled connections whether execute succeeded, failed or was
						// never reached.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		};
		// The thread is not kept or joined, so callers cannot wait for it or cancel it.
		t.start();
	}
}
