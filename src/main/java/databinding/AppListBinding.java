/*
 * Bundles the app list screen's root layout with its grid, back button, search box and settings
 * button. All of them are references that the caller has already found.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_app_list, as a generated view binding would hold them.
 */
public final class AppListBinding {
    public final LinearLayout root;
    public final RecyclerView appGrid;
    public final ImageButton backButton;
    public final EditText searchBox;
    public final Button settingsButton;

    /**
     * Stores each view as given; nothing here inflates or checks for null.
     */
    public AppListBinding(LinearLayout root, RecyclerView appGrid, ImageButton backButton, EditText searchBox, Button settingsButton) {
        this.root = root;
        this.appGrid = appGrid;
        this.backButton = backButton;
        this.searchBox = searchBox;
        this.settingsButton = settingsButton;
    }
}
