/*
 * Opens the menu for an app in AppListActivity. It builds three option labels: app info,
 * uninstall, and hide or unhide depending on the flag. It shows them in an option dialog tagged
 * appList.appMenu, together with the app's key and a bundle that holds its component and user.
 */
package app.home;

import android.os.Bundle;

import app.compat.AtomicSupport;
import app.dialog.OptionDialogs;
import app.launcher.ActivityKey;
import app.launcher.AppInfo;
import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import androidx.fragment.app.FragmentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class AppMenuPresenter extends FunctionReferenceImpl implements Function2 {
    public AppMenuPresenter(int arity, Object receiver, Class owner, String name, String signature, int flags, int version) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object app, Object hiddenFlag) {
        // Both arguments are cast without checks. A non-Boolean flag throws ClassCastException,
        // and a null flag throws NullPointerException when unboxed.
        AppInfo appInfo = (AppInfo) app;
        boolean hidden = ((Boolean) hiddenFlag).booleanValue();
        Intrinsics.checkNotNullParameter(appInfo, "p0");
        ActivityKey key = appInfo.key;
        AppListActivity activity = (AppListActivity) this.receiver;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        String title = appInfo.label;
        // The third label follows the hidden flag, so a hidden app offers unhide instead of hide.
        ArrayList labels = AtomicSupport.resolveLabels(activity, R.string.tile_action_app_info, R.string.tile_action_uninstall, hidden ? R.string.tile_action_unhide : R.string.tile_action_hide);
        Bundle extras = new Bundle();
        AtomicSupport.putComponentUserToBundle(extras, key);
        OptionDialogs.show(fragmentManager, "appList.appMenu", title, labels, null, key, extras, 48);
        return Unit.INSTANCE;
    }
}
