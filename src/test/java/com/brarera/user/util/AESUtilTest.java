/*
 * Checks AESUtil: a long JSON text survives encrypt then decrypt even though the Base64 cipher
 * text is broken into lines, and unreadable input decrypts to null.
 */
package com.brarera.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AESUtilTest {

    @Test
    public void paramDataRoundTripsWithLineBrokenBase64() {
        StringBuilder json = new StringBuilder("{\"phone\":\"13800000000\",\"note\":\"");
        // Forty three-byte UTF-8 characters make the cipher text long enough for its Base64 form
        // to span several lines.
        for (int i = 0; i < 40; i++) json.append("水");
        String text = json.append("\"}").toString();

        String cipher = AESUtil.encrypt(text);

        assertTrue(cipher.contains("\n"));
        assertEquals(text, AESUtil.decrypt(cipher));
    }

    @Test
    public void dataThatDoesNotDecryptGivesNoText() {
        assertNull(AESUtil.decrypt(AESUtil.encrypt("{\"status\":\"1\"}", "0123456789abcdef")));
    }
}
