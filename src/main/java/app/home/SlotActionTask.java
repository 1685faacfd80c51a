package app.home;

import android.content.Context;
import android.os.Bundle;

import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import app.launcher.FavoriteItem;
import app.launcher.FavoritesStore;
import app.launcher.UrlFavorite;
import app.panel.LinkDialogFragment;
import util.Helpers;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The constructor takes (slot, kind, target). Kind 0 opens the link dialog for a favorite slot;
 * any other kind opens the orientation chooser.
 */
public final class SlotActionTask implements i3.a_2 {
    public final int kind;
    public final Object target;
    public final int slot;

    public SlotActionTask(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.slot = i;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        w2.g_2 unit = w2.g_2.a;
        UrlFavorite urlFavorite = null;
        int slotIndex = this.slot;
        Object target = this.target;
        switch (i) {
            case 0:
                AppListActivity appListActivity2 = (AppListActivity) target;
                FavoriteItem slot = ((FavoritesStore) appListActivity2.bottomBarProvider.a()).getSlot(slotIndex);
                // Only a URL favorite pre-fills the dialog. An app favorite or an empty slot opens
                // it blank, with "editing" false.
                if (slot instanceof UrlFavorite) {
                    urlFavorite = (UrlFavorite) slot;
                }
                y0.m0_2 fragmentManager = appListActivity2.k();
                j3.h_2.d(fragmentManager, "getSupportFragmentManager(...)");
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
                if (fragmentManager.D("appList.addLink") == null) {
                    LinkDialogFragment linkDialogFragment = new LinkDialogFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("request", "appList.addLink");
                    bundle2.putString("label", str);
                    bundle2.putString("url", str2);
                    bundle2.putBoolean("editing", z);
                    bundle2.putBundle("extras", bundle);
                    linkDialogFragment.I(bundle2);
                    linkDialogFragment.L(fragmentManager, "appList.addLink");
                }
                return unit;
            default:
                SettingsController settingsController = (SettingsController) target;
                y0.m0_2 fragmentManager2 = settingsController.activity.k();
                j3.h_2.d(fragmentManager2, "getSupportFragmentManager(...)");
                Context context = settingsController.activity;
                String string = context.getString(R.string.orientation);
                j3.h_2.d(string, "getString(...)");
                Iterable options = SettingsController.options;
                ArrayList arrayList = new ArrayList(x2.i.J(options, 10));
                Iterator it = options.iterator();
                while (it.hasNext()) {
                    w2.b_2 option = (w2.b_2) it.next();
                    // Each option keeps its first value and has its string resource id resolved
                    // into a display label.
                    arrayList.add(new w2.b_2(option.g, context.getString(((Number) option.h).intValue())));
                }
                // For this kind, the slot field carries the int handed to the chooser, not a
                // favorite slot index.
                Helpers.showChoices$default(fragmentManager2, "settings.orientation", string, arrayList, slotIndex, null, null, 224);
                return unit;
        }
    }
}
