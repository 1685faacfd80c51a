/*
 * Runs one-argument callbacks on a bound receiver, with the mode field choosing what happens. Mode
 * 0 handles a tapped app in AppListActivity according to the current pick mode. It either launches
 * the app, stores it as the navigation app, or writes it into a favorite slot, and it closes the
 * activity in the last two cases. Mode 1 fails a CompletableJob with the given throwable. Any
 * other mode runs the UpdateChecker's check on the IO dispatcher under the caller's continuation.
 */
package app.home;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import app.compat.AtomicSupport;
import app.launcher.ActivityKey;
import app.launcher.AppInfo;
import app.launcher.LauncherAppsHelper;
import app.launcher.FavoritesStore;
import app.launcher.SettingsStore;
import app.update.UpdateChecker;
import de.calvador.motolauncher.AppListActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;

public final class AppActionHandler extends FunctionReferenceImpl implements Function1 {
    /**
     * Selects the branch in invoke. It is not passed to the superclass and never changes after
     * construction.
     */
    public final int mode;

    public AppActionHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int version, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object argument) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                AppInfo appInfo = (AppInfo) argument;
                Intrinsics.checkNotNullParameter(appInfo, "p0");
                ActivityKey activityKey = appInfo.key;
                AppListActivity activity = (AppListActivity) receiver;
                // The pick mode decides what a tap means. A PickMode subtype other than the three
                // handled here throws NoWhenBranchMatchedException.
                PickMode listMode = (PickMode) activity.menuModeProvider.getValue();
                if (Intrinsics.areEqual(listMode, BrowseMode.INSTANCE)) {
                    LauncherAppsHelper repository = activity.repository;
                    if (repository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    LauncherApps launcherApps = repository.launcherApps;
                    ComponentName component = activityKey.component;
                    UserHandle user = activityKey.user;
                    // A disabled activity is skipped without notice, so the tap does nothing and
                    // the list stays open.
                    if (launcherApps.isActivityEnabled(component, user)) {
                        launcherApps.startMainActivity(component, user, null, null);
                    }
                } else if (Intrinsics.areEqual(listMode, PickNavApp.INSTANCE)) {
                    ((SettingsStore) activity.navAppStoreProvider.getValue()).setNavApp(activityKey);
                    activity.finish();
                } else {
                    if (!(listMode instanceof PickSlot)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    FavoritesStore favoriteSlots = (FavoritesStore) activity.favoritesProvider.getValue();
                    int slot = ((PickSlot) listMode).slot;
                    favoriteSlots.getClass();
                    // All slot changes go into one editor, so the removals and the new value are
                    // committed together on apply.
                    SharedPreferences.Editor editor = favoriteSlots.preferences.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
                    // Clear whatever the slot held before storing the chosen app
                    SharedPreferences.Editor cleared = AtomicSupport.removeWithUser(editor, FavoritesStore.slotKey(slot))
                            .remove(FavoritesStore.slotLabelKey(slot))
                            .remove(FavoritesStore.slotUrlKey(slot));
                    Intrinsics.checkNotNull(cleared);
                    // The same slot index is used to clear and to write. For example, for slot 2
                    // its label and URL entries are dropped and replaced by a component-and-user
                    // entry under slot 2's key.
                    AtomicSupport.putComponentUser(cleared, FavoritesStore.slotKey(slot), activityKey, favoriteSlots.userManager);
                    cleared.apply();
                    activity.finish();
                }
                return unit;
            case 1:
                // Mode 1 ends the job with this error. If the job has already completed,
                // completeExceptionally leaves it unchanged.
                Throwable throwable = (Throwable) argument;
                ((CompletableJob) receiver).completeExceptionally(throwable);
                return unit;
            default:
                Continuation continuation = (Continuation) argument;
                UpdateChecker updateChecker = (UpdateChecker) receiver;
                updateChecker.getClass();
                // The check runs as UpdateCheckCoroutine case 2 under the given continuation; the
                // return may be a suspension marker rather than a result.
                return BuildersKt.withContext(Dispatchers.getIO(), new UpdateCheckCoroutine(updateChecker, 2), continuation);
        }
    }
}
