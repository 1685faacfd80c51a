package app.home;

import androidx.lifecycle.e1_2;

import de.calvador.motolauncher.HomeActivity;

public final class HomeProvider implements i3.a_2 {
    public final int kind;
    public final HomeActivity activity;

    public HomeProvider(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                return (e1_2) homeActivity.z.a();
            case 1:
                return homeActivity.c();
            default:
                return homeActivity.b();
        }
    }
}
