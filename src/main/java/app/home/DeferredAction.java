/*
 * Holds one deferred action chosen by kind, with a target and an argument whose types depend on
 * that kind. A mismatched pair fails with ClassCastException only when invoke() runs. The actions
 * clear a favorite slot, run a listener and then finish the list, launch an app or a link, run a
 * row action and then the settings controller's main function, or stop phone signal updates.
 */
package app.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.UserHandle;
import android.telephony.TelephonyManager;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.HomeActivity;
import app.launcher.ActivityKey;
import app.launcher.AppInfo;
import app.launcher.FavoritesStore;
import app.launcher.LauncherAppsHelper;
import app.launcher.UrlFavorite;
import app.panel.PhoneSignalListener;
import app.panel.SignalTelephonyCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int kind;
    /**
     * Its type depends on kind: an activity, a handler, a listener or a TelephonyManager.
     */
    public final Object target;
    public final Object argument;

    public DeferredAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Builds a kind 1 action: the listener runs first, then the activity finishes.
     */
    public DeferredAction(Function0 listener, AppListActivity activity) {
        this.kind = 1;
        this.argument = listener;
        this.target = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                final AppListActivity appListActivity = (AppListActivity) target;
                ((FavoritesStore) appListActivity.favoritesProvider.getValue()).clearSlot(((PickSlot) argument).slot);
                return unit;
            case 1:
                final Function0 listener = (Function0) argument;
                final AppListActivity activityToFinish = (AppListActivity) target;
                // The listener runs before finish(), so its work happens while the activity still
                // exists.
                listener.invoke();
                activityToFinish.finish();
                return unit;
            case 2:
                ((AppActionHandler) target).invoke((AppInfo) argument);
                return unit;
            case 3:
                HomeActivity homeActivity = (HomeActivity) target;
                AppInfo appInfo = (AppInfo) argument;
                LauncherAppsHelper repository = homeActivity.repository;
                if (repository == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                ActivityKey activityKey = appInfo.key;
                LauncherApps launcherApps = repository.launcherApps;
                ComponentName componentName = activityKey.component;
                UserHandle userHandle = activityKey.user;
                // An activity that is disabled for that user is skipped, so the tap does nothing.
                if (launcherApps.isActivityEnabled(componentName, userHandle)) {
                    launcherApps.startMainActivity(componentName, userHandle, null, null);
                }
                return unit;
            case 4:
                HomeActivity linkHomeActivity = (HomeActivity) target;
                UrlFavorite urlFavorite = (UrlFavorite) argument;
                // Any failure to start the viewer, such as no app handling the URL, is caught and
                // discarded, leaving the tap without effect.
                try {
                    linkHomeActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urlFavorite.url)));
                } catch (Throwable error) {
                    kotlin.ResultKt.createFailure(error);
                }
                return unit;
            case 5:
                Function0 rowListener = (Function0) target;
                SettingsController settingsController = (SettingsController) argument;
                // The row's own listener runs first, then the controller's main function.
                rowListener.invoke();
                settingsController.main.invoke();
                return unit;
            case 6:
                // Kind 6 removes a TelephonyCallback. The default kind stops a PhoneStateListener
                // by listening with no events (0).
                TelephonyManager telephonyManager = (TelephonyManager) target;
                SignalTelephonyCallback signalTelephonyCallback = (SignalTelephonyCallback) argument;
                telephonyManager.unregisterTelephonyCallback(signalTelephonyCallback);
                return unit;
            default:
                TelephonyManager legacyTelephonyManager = (TelephonyManager) target;
                PhoneSignalListener phoneSignalListener = (PhoneSignalListener) argument;
                legacyTelephonyManager.listen(phoneSignalListener, 0);
                return unit;
        }
    }
}
