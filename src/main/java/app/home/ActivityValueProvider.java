package app.home;

import androidx.lifecycle.e1_2;

import de.calvador.motolauncher.AppListActivity;
import i3.Function0;

/**
 * Indices 3 to 5 return the same values as 0 to 2. Any index above 5 behaves like 2.
 */
public final class ActivityValueProvider implements Function0 {
    public final int index;
    public final AppListActivity activity;

    public ActivityValueProvider(AppListActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                e1_2 value = (e1_2) this.activity.z.a();
                return value;
            case 1:
                return this.activity.c();
            case 2:
                return this.activity.b();
            case 3:
                e1_2 value2 = (e1_2) this.activity.z.a();
                return value2;
            case 4:
                return this.activity.c();
            default:
                return this.activity.b();
        }
    }
}
