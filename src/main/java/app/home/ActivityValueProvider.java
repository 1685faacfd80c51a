/*
 * Supplies view-model objects from an AppListActivity as a no-argument function. The index chosen
 * at construction decides what invoke returns: the activity's ViewModelStore for indexes 0 and 3,
 * and its default ViewModelProvider factory for every other index.
 */
package app.home;

import de.calvador.motolauncher.AppListActivity;
import kotlin.jvm.functions.Function0;

public final class ActivityValueProvider implements Function0 {
    public final int index;
    public final AppListActivity activity;

    public ActivityValueProvider(AppListActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The index is fixed for each instance, so a given provider always returns the same kind
        // of object.
        switch (this.index) {
            case 0:
                return this.activity.getViewModelStore();
            case 1:
                return this.activity.getDefaultViewModelProviderFactory();
            case 2:
                return this.activity.getDefaultViewModelProviderFactory();
            case 3:
                return this.activity.getViewModelStore();
            case 4:
                return this.activity.getDefaultViewModelProviderFactory();
            default:
                return this.activity.getDefaultViewModelProviderFactory();
        }
    }
}
