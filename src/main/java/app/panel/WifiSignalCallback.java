/*
 * Network callback that keeps the status bar's Wi-Fi icon in step with signal strength. It tracks
 * the networks reported as available. On each capabilities change it reads an RSSI, converts it to
 * a platform signal level and scales that to the icon's 0 to 4 range. The icon drops to 0 only
 * when the last tracked network is lost. Icon changes are posted to the view so they run on its UI
 * thread, not the callback's thread.
 */
package app.panel;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import de.calvador.motolauncher.ui.StatusBarView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import java.util.HashSet;

public final class WifiSignalCallback extends ConnectivityManager.NetworkCallback {
   public final StatusBarView view;

   /**
    * Holds the networks seen in onAvailable and not yet lost. Its emptiness decides when onLost
    * clears the icon.
    */
   public final HashSet networks = new HashSet();

   public WifiSignalCallback(StatusBarView view) {
      this.view = view;
   }

   @Override
   public void onAvailable(Network network) {
      Intrinsics.checkNotNullParameter(network, "network");
      this.networks.add(network);
   }

   @Override
   public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
      StatusBarView statusBar = this.view;
      WifiManager wifiManager = statusBar.wifiManager;
      Intrinsics.checkNotNullParameter(network, "network");
      Intrinsics.checkNotNullParameter(capabilities, "caps");
      int rssi;
      WifiInfo info;
      // From API 31 the RSSI comes from the network's own transport info. A non-Wi-Fi transport
      // returns early and leaves the icon unchanged.
      if (Build.VERSION.SDK_INT >= 31) {
         TransportInfo transportInfo = capabilities.getTransportInfo();
         if (transportInfo instanceof WifiInfo) {
            info = (WifiInfo)transportInfo;
         } else {
            info = null;
         }

         if (info == null) {
            return;
         }

         rssi = info.getRssi();
      } else {
         // Before API 31 the RSSI comes from WifiManager's current connection, whichever network
         // raised the callback.
         rssi = wifiManager.getConnectionInfo().getRssi();
      }

      int level;
      if (Build.VERSION.SDK_INT >= 30) {
         // From API 30 the level uses the device's own scale, which maxSignalLevel is expected to
         // match. Older releases use five fixed buckets, 0 to 4.
         level = wifiManager.calculateSignalLevel(rssi);
      } else {
         level = WifiManager.calculateSignalLevel(rssi, 5);
      }

      int maxLevel = statusBar.maxSignalLevel;
      int divisor = maxLevel;
      // A maxSignalLevel below 1 is treated as 1, which guards the division.
      if (maxLevel < 1) {
         divisor = 1;
      }

      // Scale the signal level to the 0..4 icon range.
      int iconLevel = RangesKt.coerceAtMost(level, divisor) * 4 / divisor;
      // Example: level 3 with max 4 gives 3 * 4 / 4 = 3. Level 2 with max 5 gives 8 / 5 = 1
      // through integer division. A level above max is capped first, so it shows as 4.
      statusBar.post(new WifiLevelUpdate(iconLevel, statusBar));
   }

   @Override
   public void onLost(Network network) {
      Intrinsics.checkNotNullParameter(network, "network");
      // Clears the icon only if this network was tracked and no other tracked network remains.
      // With two networks up, losing one keeps the icon.
      if (this.networks.remove(network) && this.networks.isEmpty()) {
         StatusBarView statusBar = this.view;
         statusBar.post(new WifiLevelUpdate(0, statusBar));
      }

   }
}
