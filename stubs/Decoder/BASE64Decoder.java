/*
 * Stand-in for the Decoder.BASE64Decoder of the "sun.misc BASE64" jar the app was built with (not served by any
 * registry). Hands on to the JDK's Base64 MIME decoder, which accepts the line breaks of that wire format.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
