/*
 * Gives HomeActivity's view model store for kind 0 and its default view model factory for any
 * other kind, so kind 1 and all higher kinds return the same factory.
 */
package app.home;

import de.calvador.motolauncher.HomeActivity;
import kotlin.jvm.functions.Function0;

public final class HomeProvider implements Function0 {
    public final int kind;
    public final HomeActivity activity;

    public HomeProvider(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.getViewModelStore();
            case 1:
                return this.activity.getDefaultViewModelProviderFactory();
            default:
                return this.activity.getDefaultViewModelProviderFactory();
        }
    }
}
