/*
 * Forwards cellular signal changes from the PhoneStateListener API to the status bar as a bar
 * level.
 */
package app.panel;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import de.calvador.motolauncher.ui.StatusBarView;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneSignalListener extends PhoneStateListener {
   public final StatusBarView statusBar;

   public PhoneSignalListener(StatusBarView statusBar) {
      this.statusBar = statusBar;
   }

   @Override
   public void onSignalStrengthsChanged(SignalStrength signalStrength) {
      Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
      // getLevel reduces the raw readings to a coarse level from 0 to 4, which is what the status
      // bar receives.
      int level = signalStrength.getLevel();
      this.statusBar.setCellularLevel(level);
   }
}
