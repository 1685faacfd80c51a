package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.compat.AtomicSupport;
import app.launcher.ActivityKey;
import app.panel.OptionsDialogFragment;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the single-choice options dialog. The id of the tapped row comes back as "row" in the
 * fragment result sent under the request key, together with a copy of the extras.
 */
public final class OptionDialogs {
    private OptionDialogs() {
    }

    /**
     * Each option is a Pair (id, label), as AtomicSupport.resolveLabels makes them. A null selected marks no row, a null app shows no icon and null
     * extras send only "row". mask is the default-argument mask of the callers; the null arguments
     * already stand for the defaults it names.
     */
    public static void show(FragmentManager fragmentManager, String request, String title,
                            List options, Integer selected,
                            ActivityKey app, Bundle extras, int mask) {
        int[] ids = new int[options.size()];
        ArrayList<String> labels = new ArrayList<>(options.size());
        for (int i = 0; i < ids.length; i++) {
            Pair option = (Pair) options.get(i);
            ids[i] = (Integer) option.getFirst();
            labels.add((String) option.getSecond());
        }
        Bundle args = new Bundle();
        args.putString("request", request);
        args.putString("title", title);
        if (app != null) {
            // The dialog loads the app's icon from these entries.
            AtomicSupport.putComponentUserToBundle(args, app);
        }
        args.putIntArray("ids", ids);
        args.putStringArrayList("labels", labels);
        if (selected != null) {
            args.putInt("selected", selected);
        }
        // The rows copy the extras into their result, so there is always a bundle to copy.
        args.putBundle("extras", extras != null ? extras : new Bundle());
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setArguments(args);
        dialog.show(fragmentManager, request);
    }
}
