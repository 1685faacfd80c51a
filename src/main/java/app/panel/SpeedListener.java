/*
 * Turns location fixes into a speed readout on the status bar, in km/h or mph. The unit follows
 * the "speed_metric" preference, which defaults to metric. Batched fixes are replayed one at a
 * time in list order, so the last fix in a batch sets the shown value. A fix without speed, or a
 * disabled provider, calls updateSpeedUnit instead.
 */
package app.panel;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.TextView;

import de.calvador.motolauncher.R;
import de.calvador.motolauncher.ui.StatusBarView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SpeedListener implements LocationListener {
   public final StatusBarView statusBar;

   public SpeedListener(StatusBarView statusBar) {
      this.statusBar = statusBar;
   }

   @Override
   public void onFlushComplete(int requestCode) {
   }

   /**
    * Each fix goes through the single-location overload, so batched and single updates share one
    * code path.
    */
   @Override
   public void onLocationChanged(List locations) {
      int index = 0;

      for(int size = locations.size(); index < size; ++index) {
         this.onLocationChanged((Location)locations.get(index));
      }

   }

   @Override
   public void onProviderDisabled(String provider) {
      Intrinsics.checkNotNullParameter(provider, "provider");
      this.statusBar.updateSpeedUnit();
   }

   @Override
   public void onProviderEnabled(String provider) {
   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras) {
   }

   @Override
   public void onLocationChanged(Location location) {
      Intrinsics.checkNotNullParameter(location, "location");
      StatusBarView statusBar = this.statusBar;
      // A fix without speed data leaves the number to updateSpeedUnit rather than showing a stale
      // value.
      if (!location.hasSpeed()) {
         statusBar.updateSpeedUnit();
      } else {
         boolean metric = statusBar.speedPrefs.prefs.getBoolean("speed_metric", true);
         int speed;
         // Convert m/s to km/h or mph.
         if (metric) {
            // Example: 10 m/s * 3.6 = 36 km/h. The cast truncates, so 2.9 m/s gives 10.44 and
            // shows 10.
            speed = (int)(location.getSpeed() * 3.6D);
         } else {
            // Example: 10 m/s * 2.237 = 22.37, which shows as 22 mph.
            speed = (int)(location.getSpeed() * 2.237D);
         }

         TextView speedText = statusBar.views.speedText;
         String unit = statusBar.getContext().getString(metric ? R.string.units_kmh : R.string.units_mph);
         Intrinsics.checkNotNullExpressionValue(unit, "getString(...)");
         // The text is the whole number, a space, then the localized unit string.
         speedText.setText(speed + " " + unit);
      }

   }
}
