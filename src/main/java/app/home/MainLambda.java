/*
 * Zero-argument callbacks on a bound receiver, with mode choosing the action. Mode 0 re-renders
 * AppListActivity's current mode. Mode 1 shows the privacy policy in a message dialog on the
 * SettingsController's activity. Any other mode submits an update check on a StatusViewModel.
 */
package app.home;

import android.os.Bundle;

import app.panel.CheckUpdateTask;
import app.panel.ConfirmDialogFragment;
import app.panel.StatusViewModel;
import app.panel.UpdateOperation;
import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import androidx.fragment.app.FragmentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class MainLambda extends FunctionReferenceImpl implements Function0 {
    /**
     * Fixed at construction. It decides which type invoke casts the receiver to, so a receiver of
     * the wrong type throws ClassCastException.
     */
    public final int mode;

    public MainLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, int version, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                {
                    AppListActivity activity = (AppListActivity) receiver;
                    // Mode 0 only redraws whatever screen mode the activity is currently in.
                    activity.renderCurrentMode();
                    return unit;
                }
            case 1:
                {
                    AppListActivity activity = ((SettingsController) receiver).activity;
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                    String message = activity.getString(R.string.privacy_policy_text);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    String title = activity.getString(R.string.privacy_policy);
                    // Title and message are passed as fragment arguments, so the dialog can
                    // rebuild them when it is recreated.
                    ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("message", message);
                    dialog.setArguments(bundle);
                    // Uses the shared tag message, the same tag the update result dialogs use.
                    dialog.show(fragmentManager, "message");
                    return unit;
                }
            default:
                {
                    StatusViewModel viewModel = (StatusViewModel) receiver;
                    // getClass here only forces a null check on the receiver before it is used.
                    viewModel.getClass();
                    CheckUpdateTask task = new CheckUpdateTask(viewModel, null);
                    viewModel.submit(UpdateOperation.CHECK, task);
                    return unit;
                }
        }
    }
}
