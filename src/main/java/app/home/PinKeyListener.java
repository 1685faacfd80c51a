package app.home;

import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import de.calvador.motolauncher.ParkActivity;
import de.calvador.motolauncher.R;
import app.launcher.ParkService;
import util.Helpers;

import java.security.SecureRandom;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each key appends one digit. At four digits the PIN is either checked to leave park mode or, in
 * set mode, entered twice and then stored as a salted hash.
 */
public final class PinKeyListener implements View.OnClickListener {
    public final ParkActivity activity;
    public final char digit;

    public PinKeyListener(ParkActivity parkActivity, char c) {
        this.activity = parkActivity;
        this.digit = c;
    }

    @Override
    public final void onClick(View view) {
        ParkActivity parkActivity = this.activity;
        StringBuilder sb = parkActivity.pinBuffer;
        // Taps after the fourth digit are ignored.
        if (sb.length() >= 4) {
            return;
        }
        sb.append(this.digit);
        // Typing a new digit clears any previous error.
        parkActivity.prompt = null;
        if (sb.length() != 4) {
            parkActivity.updatePrompt();
            return;
        }
        String pin = sb.toString();
        Intrinsics.checkNotNullExpressionValue(pin, "toString(...)");
        // The input is cleared before checking, so a wrong PIN starts over from empty.
        sb.setLength(0);
        if (!parkActivity.isSetPinMode()) {
            ParkService parkServicePrefs = parkActivity.getPrefs();
            parkServicePrefs.getClass();
            SharedPreferences preferences = parkServicePrefs.prefs;
            String salt = preferences.getString("park_pin_salt", null);
            boolean matches = false;
            // While no salt or hash is stored, no PIN ever matches.
            if (salt != null) {
                String storedHash = preferences.getString("park_pin_hash", null);
                if (storedHash != null) {
                    matches = storedHash.equals(Helpers.hash(pin, salt));
                }
            }
            if (matches) {
                // Unlock order: stop pending callbacks, clear the parked flag, leave lock task,
                // then finish.
                parkActivity.cancelCallbacks();
                parkActivity.getPrefs().prefs.edit().putBoolean("parked", false).apply();
                parkActivity.stopLockTask();
                parkActivity.finish();
                ViewDragCallback.disableActivityAnimation(parkActivity);
                return;
            }
            parkActivity.prompt = parkActivity.getString(R.string.park_wrong_pin);
            parkActivity.updatePrompt();
            return;
        }
        // Setting a new PIN: the second entry has to repeat the first one
        String firstPin = parkActivity.firstPin;
        if (firstPin == null) {
            parkActivity.firstPin = pin;
        } else if (firstPin.equals(pin)) {
            ParkService parkServicePrefs2 = parkActivity.getPrefs();
            parkServicePrefs2.getClass();
            // Every PIN change gets a new random 16-byte salt. Flag 2 is Base64.NO_WRAP, so the
            // stored text has no line breaks.
            byte[] saltBytes = new byte[16];
            new SecureRandom().nextBytes(saltBytes);
            String newSalt = Base64.encodeToString(saltBytes, 2);
            Intrinsics.checkNotNullExpressionValue(newSalt, "encodeToString(...)");
            parkServicePrefs2.prefs.edit().putString("park_pin_salt", newSalt).putString("park_pin_hash", Helpers.hash(pin, newSalt)).apply();
            parkActivity.finish();
            ViewDragCallback.disableActivityAnimation(parkActivity);
            return;
        } else {
            // On a mismatch the first entry is discarded, so the user must enter both PINs again.
            parkActivity.firstPin = null;
            parkActivity.prompt = parkActivity.getString(R.string.park_pin_mismatch);
        }
        parkActivity.updatePrompt();
    }
}
