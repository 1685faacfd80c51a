/*
 * One receiver class serves several broadcasts, and the integer kind picks the behaviour. Kind 0
 * refreshes the battery from the intent, 1 reacts to screen off and on, 2 refreshes the clock and
 * 3 follows the Wi-Fi enabled state. Any other kind only runs its Runnable target. Kind and target
 * are fixed at construction, so each instance handles exactly one behaviour.
 */
package app.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import de.calvador.motolauncher.ui.StatusBarView;

import kotlin.jvm.internal.Intrinsics;

public final class StatusReceiver extends BroadcastReceiver {
   public final int kind;
   /**
    * For kinds 0 to 3 the target is cast to StatusBarView, and for any other kind to
    * Runnable. A mismatch throws ClassCastException.
    */
   public final Object target;

   public StatusReceiver(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   // The kind selects which broadcast this receiver handles.
   @Override
   public void onReceive(Context context, Intent intent) {
      StatusBarView view;
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            ((StatusBarView)this.target).updateBattery(intent);
            break;
         case 1:
            view = (StatusBarView)this.target;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // A null action makes kind 1 do nothing.
            String action = intent.getAction();
            if (action != null) {
               actionSwitch:
               switch (action.hashCode()) {
                  case -2128145023:
                     if (!action.equals("android.intent.action.SCREEN_OFF")) {
                        break actionSwitch;
                     }

                     // Screen off only stops speed tracking. The clock and battery are left alone.
                     view.stopSpeedTracking();
                     break;
                  case -1454123155:
                     if (!action.equals("android.intent.action.SCREEN_ON")) {
                        break actionSwitch;
                     }

                     // On screen on, the clock and battery are refreshed before speed tracking
                     // restarts.
                     view.updateTime();
                     // Registering with a null receiver returns the current sticky battery
                     // broadcast without subscribing to it. The result is null if no such
                     // broadcast exists yet, and then the battery refresh is skipped.
                     Intent batteryStatus = view.getContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                     if (batteryStatus != null) {
                        view.updateBattery(batteryStatus);
                     }

                     view.startSpeedTracking();
                  // After startSpeedTracking, control falls into the empty default and leaves the
                  // switch.
                  default:
               }
            }
            break;
         case 2:
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            ((StatusBarView)this.target).updateTime();
            break;
         case 3:
            view = (StatusBarView)this.target;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // A missing extra counts as unknown. Only disabled and enabled are acted on, and
            // other states leave the icon unchanged.
            int wifiState = intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN);
            if (wifiState != WifiManager.WIFI_STATE_DISABLED) {
               if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                  view.setWifiVisible(true);
               }
            } else {
               // The icon level is reset only when the stored level is nonzero, which avoids a
               // redundant setImageLevel call. The icon is hidden in both cases.
               if (view.lastWifiLevel != 0) {
                  view.lastWifiLevel = 0;
                  view.views.wifiIcon.setImageLevel(0);
               }

               view.setWifiVisible(false);
            }
            break;
         default:
            ((Runnable)this.target).run();
      }

   }
}
