/*
 * Digit key of the park PIN pad. Each press appends to ParkActivity's shared pinBuffer, and the
 * fourth digit finishes an entry. In unlock mode the entry is hashed with the stored salt and
 * compared with the stored hash, and a match clears the parked flag, leaves lock task and closes
 * the activity. In set mode a first entry is held in firstPin, and a matching second entry stores
 * a fresh salt and hash.
 */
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

public final class PinKeyListener implements View.OnClickListener {
    public final ParkActivity activity;
    public final char digit;

    public PinKeyListener(ParkActivity activity, char digit) {
        this.activity = activity;
        this.digit = digit;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder entered = this.activity.pinBuffer;
        // A PIN is exactly four digits, and presses while four are held are ignored.
        if (entered.length() >= 4) {
            return;
        }
        entered.append(this.digit);
        // Any new digit clears an earlier message such as wrong PIN or mismatch.
        this.activity.prompt = null;
        if (entered.length() != 4) {
            this.activity.updatePrompt();
            return;
        }
        String pin = entered.toString();
        Intrinsics.checkNotNullExpressionValue(pin, "toString(...)");
        // The buffer is emptied before the check, so the next attempt starts from zero whatever
        // the outcome.
        entered.setLength(0);
        if (!this.activity.isSetPinMode()) {
            ParkService parkService = this.activity.getPrefs();
            parkService.getClass();
            SharedPreferences preferences = parkService.prefs;
            String salt = preferences.getString("park_pin_salt", null);
            boolean matches = false;
            // With no salt or no hash stored, no entry can match and the wrong-PIN message shows.
            if (salt != null) {
                String storedHash = preferences.getString("park_pin_hash", null);
                if (storedHash != null) {
                    matches = storedHash.equals(Helpers.hash(pin, salt));
                }
            }
            if (matches) {
                // Unparking clears the parked flag before leaving lock task and finishing.
                this.activity.cancelCallbacks();
                this.activity.getPrefs().prefs.edit().putBoolean("parked", false).apply();
                this.activity.stopLockTask();
                this.activity.finish();
                ViewDragCallback.disableActivityAnimation(this.activity);
                return;
            }
            this.activity.prompt = this.activity.getString(R.string.park_wrong_pin);
            this.activity.updatePrompt();
            return;
        }
        // Setting a new PIN: the second entry has to repeat the first one
        String firstPin = this.activity.firstPin;
        // The first entry is only kept on the activity, and nothing is written yet.
        if (firstPin == null) {
            this.activity.firstPin = pin;
        } else if (firstPin.equals(pin)) {
            ParkService parkService = this.activity.getPrefs();
            parkService.getClass();
            // Every PIN change gets a new random 16-byte salt. Base64.NO_WRAP keeps line breaks
            // out of the stored text.
            byte[] saltBytes = new byte[16];
            new SecureRandom().nextBytes(saltBytes);
            String newSalt = Base64.encodeToString(saltBytes, Base64.NO_WRAP);
            Intrinsics.checkNotNullExpressionValue(newSalt, "encodeToString(...)");
            parkService.prefs.edit().putString("park_pin_salt", newSalt).putString("park_pin_hash", Helpers.hash(pin, newSalt)).apply();
            this.activity.finish();
            ViewDragCallback.disableActivityAnimation(this.activity);
            return;
        } else {
            // On a mismatch both entries are dropped, so setup starts again from the first entry.
            this.activity.firstPin = null;
            this.activity.prompt = this.activity.getString(R.string.park_pin_mismatch);
        }
        this.activity.updatePrompt();
    }
}
