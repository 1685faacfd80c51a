package app.home;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import app.compat.AtomicHelper;
import app.launcher.ActivityKey;
import app.launcher.AppInfo;
import app.launcher.AppRepository;
import app.launcher.FavoriteSlots;
import app.launcher.SettingsStore;
import app.update.UpdateChecker;
import de.calvador.motolauncher.AppListActivity;
import i3.Function1;
import j3.Intrinsics;
import j3.g_2;
import r3.y0_2;
import w2.Unit;
import z2.Continuation;

/**
 * mode 0 handles a tap on an app according to the list mode. Mode 1 forwards a throwable to the
 * receiver. Any other mode runs the update check.
 */
public final class AppActionHandler extends g_2 implements Function1 {
    public final int mode;

    public AppActionHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int version, int mode) {
        super(arity, receiver, owner, name, signature, flags, version);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.h;
        switch (this.mode) {
            case 0:
                AppInfo appInfo = (AppInfo) obj;
                Intrinsics.checkNotNullParameter(appInfo, "p0");
                ActivityKey activityKey = appInfo.key;
                AppListActivity activity = (AppListActivity) obj2;
                // Only three list modes exist; anything else throws.
                ListMode listMode = (ListMode) activity.listMode.a();
                if (Intrinsics.areEqual(listMode, LaunchApp.INSTANCE)) {
                    AppRepository repository = activity.repository;
                    if (repository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    LauncherApps launcherApps = repository.launcherApps;
                    ComponentName component = activityKey.component;
                    UserHandle user = activityKey.user;
                    // Launches only if the activity is still enabled for that user; otherwise the
                    // tap does nothing.
                    if (launcherApps.isActivityEnabled(component, user)) {
                        launcherApps.startMainActivity(component, user, null, null);
                    }
                } else if (Intrinsics.areEqual(listMode, PickNavApp.INSTANCE)) {
                    ((SettingsStore) activity.navAppStore.a()).setNavApp(activityKey);
                    // After picking, the list closes and returns to where it was opened from.
                    activity.finish();
                } else {
                    if (!(listMode instanceof PickFavorite)) {
                        throw new l1.c_2();
                    }
                    FavoriteSlots favoriteSlots = (FavoriteSlots) activity.favoriteSlots.a();
                    int slot = ((PickFavorite) listMode).slot;
                    favoriteSlots.getClass();
                    SharedPreferences.Editor editor = favoriteSlots.prefs.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
                    // Clear whatever the slot held before storing the chosen app
                    SharedPreferences.Editor cleared = AtomicHelper.removeComponent(editor, FavoriteSlots.componentKey(slot))
                            .remove(FavoriteSlots.labelKey(slot))
                            .remove(FavoriteSlots.shortcutKey(slot));
                    Intrinsics.checkNotNull(cleared);
                    // The new component goes into the same editor as the removals, so one apply
                    // writes the whole slot.
                    AtomicHelper.putComponent(cleared, FavoriteSlots.componentKey(slot), activityKey, favoriteSlots.userManager);
                    cleared.apply();
                    activity.finish();
                }
                return unit;
            case 1:
                Throwable throwable = (Throwable) obj;
                ((y0_2) obj2).l(throwable);
                return unit;
            default:
                Continuation continuation = (Continuation) obj;
                UpdateChecker updateChecker = (UpdateChecker) obj2;
                updateChecker.getClass();
                y3.e_2 dispatcher = r3.h0_2.a;
                // The check runs as BackgroundBlock kind 2 under the given continuation; the
                // return may be a suspension marker rather than a result.
                return r3.y_2.t(y3.d_2.i_2, new BackgroundBlock(updateChecker, null, 2), continuation);
        }
    }
}
