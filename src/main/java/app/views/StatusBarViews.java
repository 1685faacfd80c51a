/*
 * Groups the status bar's battery, cellular, speed, time and Wi-Fi views in one object.
 * WifiLevelUpdate, for one, reaches the Wi-Fi icon through it.
 */
package app.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The child views of view_status_bar, looked up once by StatusBarView.
 */
public final class StatusBarViews {
   public final ImageView batteryIcon;
   public final TextView batteryText;
   public final ImageView cellularIcon;
   public final TextView speedText;
   public final TextView timeText;
   public final ImageView wifiIcon;

   /**
    * Stores each reference as given, with no null check.
    */
   public StatusBarViews(ImageView batteryIcon, TextView batteryText, ImageView cellularIcon, TextView speedText, TextView timeText, ImageView wifiIcon) {
      this.batteryIcon = batteryIcon;
      this.batteryText = batteryText;
      this.cellularIcon = cellularIcon;
      this.speedText = speedText;
      this.timeText = timeText;
      this.wifiIcon = wifiIcon;
   }
}
