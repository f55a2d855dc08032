/*
 * Tests AppInfo, which reads the channel, package, version, device id and IMSI and keeps each
 * value in a static field once it has been read. It also tests the app key decoding. Because of
 * that caching, the test clears a field before reading it again.
 */
package com.wiyun.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void readsTheManifestAndTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the cached values so they are read afresh from the manifest and the device.
        AppInfo.sChannelName = AppInfo.sPackageName = AppInfo.sAppVersionCode = AppInfo.sAppVersionName = null;
        AppInfo.sDeviceId = AppInfo.sImsi = null;

        // With no channel in the manifest metadata, the result is UNKNOWN_VALUE.
        assertEquals(AppInfo.UNKNOWN_VALUE, AppInfo.getChannelName(app));
        // Without this, the cached UNKNOWN_VALUE would be returned again.
        AppInfo.sChannelName = null;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(AppInfo.CHANNEL_KEY, "store");
        assertEquals("store", AppInfo.getChannelName(app));
        assertEquals("com.ixleren.alibubble.gq.wipay", AppInfo.getPackageName(app));
        assertEquals("1", AppInfo.getAppVersionCode(app));
        assertEquals("1.0", AppInfo.getAppVersionName(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted but the telephony shadow has no values yet, so both reads give
        // UNKNOWN_VALUE.
        assertEquals(AppInfo.UNKNOWN_VALUE, AppInfo.getDeviceId(app));
        assertEquals(AppInfo.UNKNOWN_VALUE, AppInfo.getIMSI(app));
        // Clears the cached unknowns so the values set below are read.
        AppInfo.sDeviceId = AppInfo.sImsi = null;
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setDeviceId("860000000000001");
        telephony.setSubscriberId("460001234567890");
        assertEquals("860000000000001", AppInfo.getDeviceId(app));
        assertEquals("460001234567890", AppInfo.getIMSI(app));
    }

    @Test
    public void theKeyCheckRefusesNullShortAndMalformedKeys() {
        // A null key, a short key and a placeholder key are all refused with null.
        assertNull(FixLengthCrypter.decodeAppId(null));
        assertNull(FixLengthCrypter.decodeAppId("0123abcd"));
        assertNull(FixLengthCrypter.decodeAppId("YOUR_APP_KEY"));
        // When decoding refuses the key, getAppId falls back to "0".
        AppInfo.sAppId = null;
        assertEquals("0", AppInfo.getAppId("YOUR_APP_KEY"));
    }
}
