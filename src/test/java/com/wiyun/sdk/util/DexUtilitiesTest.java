/*
 * Plain JUnit tests, with no Robolectric runner, for DexUtilities: version comparison, md5 over a
 * string, a stream and a byte array, DES decryption of hex text, and hex parsing.
 */
package com.wiyun.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wiyun.sdk.WiYunTestSupport;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class DexUtilitiesTest {

    @Test
    public void compareVersionOrdersPartsAsNumbers() {
        // Parts are compared as numbers, so 2 is less than 10.
        assertTrue(DexUtilities.compareVersion("1.2", "1.10") < 0);
        assertTrue(DexUtilities.compareVersion("2.0", "1.10") > 0);
        // When the shared parts are equal, the version with an extra part is greater.
        assertTrue(DexUtilities.compareVersion("1.0.1", "1.0") > 0);
        assertEquals(0, DexUtilities.compareVersion("1.10", "1.10"));
        // A null version sorts below any version.
        assertTrue(DexUtilities.compareVersion(null, "1.0") < 0);
    }

    @Test
    public void md5AndDesDecryption() throws Exception {
        // All three overloads give the same lowercase hex digest for "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DexUtilities.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DexUtilities.md5(new ByteArrayInputStream("abc".getBytes())));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DexUtilities.md5("abc".getBytes()));

        // Round trip through encryptDES with non-ASCII text, so the decrypted bytes are read as
        // UTF-8.
        assertEquals("{\"version\": \"版本\"}", DexUtilities.decryptDES(WiYunTestSupport.encryptDES("{\"version\": \"版本\"}", "key"), "key"));
        // Text that is not hex, and hex that is not valid ciphertext, both give an empty string
        // instead of throwing.
        assertEquals("", DexUtilities.decryptDES("not hex", "key"));
        assertEquals("", DexUtilities.decryptDES("00112233", "key"));
        assertEquals(0x1280, DexUtilities.hexToInt("1280"));
    }
}
