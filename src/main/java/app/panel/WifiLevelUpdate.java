package app.panel;

import de.calvador.motolauncher.ui.StatusBarView;

/**
 * Posted by WifiSignalCallback to the status bar: shows the scaled Wi-Fi level. Level 0 resets the
 * icon once the last tracked network is lost.
 */
public final class WifiLevelUpdate implements Runnable {
   public final int level;
   public final StatusBarView view;

   public WifiLevelUpdate(int level, StatusBarView view) {
      this.level = level;
      this.view = view;
   }

   @Override
   public void run() {
      StatusBarView view = this.view;
      // The cached level skips redundant image updates.
      if (view.lastWifiLevel != this.level) {
         view.lastWifiLevel = this.level;
         view.views.wifiIcon.setImageLevel(this.level);
      }
   }
}
