package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Helpers {
    private Helpers() {
    }

    /**
     * Salted SHA-256 of a PIN: the digest of the decoded salt bytes followed by the PIN's UTF-8
     * bytes, Base64 without line breaks like the salt.
     */
    public static String hash(String pin, String salt) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        digest.update(Base64.decode(salt, Base64.NO_WRAP));
        digest.update(pin.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }
}
