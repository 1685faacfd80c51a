/*
 * Does the same forwarding as PhoneSignalListener, but through TelephonyCallback's
 * SignalStrengthsListener, the registration style Android offers from API 31.
 */
package app.panel;

import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyCallback.SignalStrengthsListener;

import de.calvador.motolauncher.ui.StatusBarView;

import kotlin.jvm.internal.Intrinsics;

public final class SignalTelephonyCallback extends TelephonyCallback implements SignalStrengthsListener {
   public final StatusBarView statusBar;

   public SignalTelephonyCallback(StatusBarView statusBar) {
      this.statusBar = statusBar;
   }

   public void onSignalStrengthsChanged(SignalStrength signalStrength) {
      Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
      int level = signalStrength.getLevel();
      this.statusBar.setCellularLevel(level);
   }
}
