package app.home;

import androidx.lifecycle.ViewModel;

import app.launcher.ActivityKey;
import app.launcher.AppInfo;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class ListState extends ViewModel {
    /**
     * The change counter value the resolved apps belong to; -1 matches none, so the first rebuild
     * starts from an empty map.
     */
    public int version = -1;
    public Map<ActivityKey, AppInfo> value;

    public ListState() {
        this.value = MapsKt.emptyMap();
    }
}
