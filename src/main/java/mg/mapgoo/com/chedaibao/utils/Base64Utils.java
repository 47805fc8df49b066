/*
 * Encodes bytes to Base64 as one line, since NO_WRAP omits line breaks.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.util.Base64;

public class Base64Utils {
    public static String encodeBase64(byte[] input){
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
