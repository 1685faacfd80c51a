/*
 * Opens a dialog for an int value. Kind 0 shows the link dialog for a favorite slot of
 * AppListActivity, prefilled when that slot already holds a URL favorite. Any other kind shows
 * SettingsController's orientation chooser with localized option labels. Each dialog gets a
 * request key, "appList.addLink" or "settings.orientation", for reporting its result.
 */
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

public final class SlotActionTask implements Function0 {
    public final int kind;
    public final Object target;
    /**
     * The favorite slot index for kind 0. For the other kind it is passed to OptionDialogs.show
     * after the choices.
     */
    public final int slot;

    public SlotActionTask(int slot, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.slot = slot;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        UrlFavorite urlFavorite = null;
        int slotIndex = this.slot;
        switch (this.kind) {
            case 0:
                AppListActivity activity = (AppListActivity) target;
                FavoriteItem favorite = ((FavoritesStore) activity.favoritesProvider.getValue()).getSlot(slotIndex);
                if (favorite instanceof UrlFavorite) {
                    urlFavorite = (UrlFavorite) favorite;
                }
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                // An empty slot, or one holding an app favorite, opens the dialog with empty
                // fields. A URL favorite prefills its label and url.
                String label = urlFavorite != null ? urlFavorite.label : null;
                if (label == null) {
                    label = "";
                }
                String url = urlFavorite != null ? urlFavorite.url : null;
                if (url == null) {
                    url = "";
                }
                // True only when a URL favorite is being replaced.
                boolean editing = urlFavorite != null;
                Bundle extras = new Bundle();
                extras.putInt("slot", slotIndex);
                // The tag check stops a second tap from stacking another dialog while one is
                // showing.
                if (fragmentManager.findFragmentByTag("appList.addLink") == null) {
                    LinkDialogFragment linkDialog = new LinkDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("request", "appList.addLink");
                    args.putString("label", label);
                    args.putString("url", url);
                    args.putBoolean("editing", editing);
                    // The slot goes in a nested extras bundle, apart from the dialog's own fields.
                    args.putBundle("extras", extras);
                    linkDialog.setArguments(args);
                    linkDialog.show(fragmentManager, "appList.addLink");
                }
                return unit;
            default:
                SettingsController settingsController = (SettingsController) target;
                FragmentManager chooserFragmentManager = settingsController.activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(chooserFragmentManager, "getSupportFragmentManager(...)");
                Context context = settingsController.activity;
                String title = context.getString(R.string.orientation);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                // Each option pairs a value with a string resource id. The id is resolved to text
                // and the value kept, so (v, id) becomes (v, getString(id)).
                Iterable options = SettingsController.options;
                ArrayList choices = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                Iterator it = options.iterator();
                while (it.hasNext()) {
                    Pair option = (Pair) it.next();
                    choices.add(new Pair(option.getFirst(), context.getString(((Number) option.getSecond()).intValue())));
                }
                OptionDialogs.show(chooserFragmentManager, "settings.orientation", title, choices, slotIndex, null, null, 224);
                return unit;
        }
    }
}
