package app.home;

import android.content.Context;
import android.os.Bundle;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import app.launcher.FavoriteItem;
import app.launcher.FavoritesStore;
import app.launcher.UrlFavorite;
import app.panel.LinkDialogFragment;
import app.dialog.OptionDialogs;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import androidx.fragment.app.FragmentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The constructor takes (slot, kind, target). Kind 0 opens the link dialog for a favorite slot;
 * any other kind opens the orientation chooser.
 */
public final class SlotActionTask implements Function0 {
    public final int kind;
    public final Object target;
    public final int slot;

    public SlotActionTask(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.slot = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        UrlFavorite urlFavorite = null;
        int slotIndex = this.slot;
        Object target = this.target;
        switch (i) {
            case 0:
                AppListActivity appListActivity2 = (AppListActivity) target;
                FavoriteItem slot = ((FavoritesStore) appListActivity2.bottomBarProvider.getValue()).getSlot(slotIndex);
                // Only a URL favorite pre-fills the dialog. An app favorite or an empty slot opens
                // it blank, with "editing" false.
                if (slot instanceof UrlFavorite) {
                    urlFavorite = (UrlFavorite) slot;
                }
                FragmentManager fragmentManager = appListActivity2.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                String str = urlFavorite != null ? urlFavorite.label : null;
                if (str == null) {
                    str = "";
                }
                String str2 = urlFavorite != null ? urlFavorite.url : null;
                if (str2 == null) {
                    str2 = "";
                }
                boolean z = urlFavorite != null;
                Bundle bundle = new Bundle();
                // The slot travels in the nested extras bundle so it can come back with the dialog
                // result.
                bundle.putInt("slot", slotIndex);
                // The dialog is shown only when no fragment is found under its tag, so repeated
                // taps do not stack dialogs.
                if (fragmentManager.findFragmentByTag("appList.addLink") == null) {
                    LinkDialogFragment linkDialogFragment = new LinkDialogFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("request", "appList.addLink");
                    bundle2.putString("label", str);
                    bundle2.putString("url", str2);
                    bundle2.putBoolean("editing", z);
                    bundle2.putBundle("extras", bundle);
                    linkDialogFragment.setArguments(bundle2);
                    linkDialogFragment.show(fragmentManager, "appList.addLink");
                }
                return unit;
            default:
                SettingsController settingsController = (SettingsController) target;
                FragmentManager fragmentManager2 = settingsController.activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager2, "getSupportFragmentManager(...)");
                Context context = settingsController.activity;
                String string = context.getString(R.string.orientation);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Iterable options = SettingsController.options;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                Iterator it = options.iterator();
                while (it.hasNext()) {
                    Pair option = (Pair) it.next();
                    // Each option keeps its first value and has its string resource id resolved
                    // into a display label.
                    arrayList.add(new Pair(option.getFirst(), context.getString(((Number) option.getSecond()).intValue())));
                }
                // For this kind, the slot field carries the int handed to the chooser, not a
                // favorite slot index.
                OptionDialogs.show(fragmentManager2, "settings.orientation", string, arrayList, slotIndex, null, null, 224);
                return unit;
        }
    }
}
