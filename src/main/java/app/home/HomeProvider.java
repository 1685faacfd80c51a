package app.home;

import androidx.lifecycle.ViewModelStore;

import de.calvador.motolauncher.HomeActivity;
import kotlin.jvm.functions.Function0;

public final class HomeProvider implements Function0 {
    public final int kind;
    public final HomeActivity activity;

    public HomeProvider(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                return (ViewModelStore) homeActivity.getViewModelStore();
            case 1:
                return homeActivity.getDefaultViewModelProviderFactory();
            default:
                return homeActivity.getDefaultViewModelProviderFactory();
        }
    }
}
