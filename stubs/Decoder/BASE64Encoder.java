/*
 * Stand-in for the Decoder.BASE64Encoder of the "sun.misc BASE64" jar the app was built with (not served by any
 * registry). Hands on to the JDK's Base64 MIME encoder, which keeps the 76-character lines of that wire format.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(bytes);
    }
}
