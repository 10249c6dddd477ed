/*
 * Turns a Base64 string of AES-encrypted JSON into an object of the requested class, using the key
 * from getSecretKey, and returns null on empty input or on any failure.
 */
package app.ui.base;

import android.text.TextUtils;
import android.util.Base64;

import app.chat.core.GsonUtil;

import kotlin.text.Charsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    public static String getSecretKey() {
        return "AES_KEY_16_BYTES";
    }

    public static <T> T decrypt(String encryptContent, Class<T> clazz) {
        if (TextUtils.isEmpty(encryptContent)) {
            return null;
        }
        // The key is the UTF-8 bytes of getSecretKey. Cipher.init rejects lengths other than 16,
        // 24 or 32 bytes, and that failure lands in the catch below.
        SecretKeySpec secretKeySpec = new SecretKeySpec(
                getSecretKey().getBytes(Charsets.UTF_8),
                "AES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // Flag 0 is Base64.DEFAULT, the standard alphabet.
            byte[] decodeContent = Base64.decode(encryptContent, 0);
            String str = new String(cipher.doFinal(decodeContent), Charsets.UTF_8);
            return GsonUtil.getInstance().fromJson(str, clazz);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
