package app.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.panel.ConfirmDialogFragment;
import app.panel.InstallRequest;
import app.panel.NoResult;
import app.panel.UpdateAvailable;
import app.panel.UpdateResult;
import app.panel.UpdateFailed;
import app.panel.ViewFinder;
import app.update.HttpStatusException;
import app.update.InstallRecord;
import de.calvador.motolauncher.AppListActivity;
import de.calvador.motolauncher.R;
import databinding.AppListBinding;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.AdaptedFunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * kind 0 collects app lists; any other kind collects update events. Equality and hashing go
 * through toFunctionReference.
 */
public final class UpdateCollector implements FlowCollector {
    public final int kind;
    public final AppListActivity owner;

    public UpdateCollector(AppListActivity appListActivity, int i) {
        this.kind = i;
        this.owner = appListActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.kind;
        AppListActivity appListActivity = this.owner;
        switch (i) {
            case 0:
                List list = (List) obj;
                List list2 = appListActivity.apps;
                // An identical list instance is skipped, so re-emitting the same list does not
                // re-render.
                if (list != list2) {
                    // true only when no list was set before, so the post below runs once, on the
                    // first list.
                    boolean z = true;
                    if (list2 != null) {
                        z = false;
                    }
                    appListActivity.apps = list;
                    appListActivity.renderCurrentMode();
                    if (z) {
                        AppListBinding binding = appListActivity.binding;
                        if (binding == null) {
                            // The binding must be set before the first list arrives, or this
                            // throws.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.appGrid.post(new GridFocusRunnable(appListActivity));
                    }
                }
                return Unit.INSTANCE;
            default:
                UpdateResult event = (UpdateResult) obj;
                Intrinsics.checkNotNullParameter(event, "event");
                // No update found: message dialog without a title.
                if (Intrinsics.areEqual((Object) event, (Object) NoResult.INSTANCE)) {
                    FragmentManager fragmentManager = appListActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                    String string = appListActivity.getString(R.string.update_none);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    ConfirmDialogFragment messageDialog = new ConfirmDialogFragment();
                    Bundle messageArgs = new Bundle();
                    messageArgs.putString("title", null);
                    messageArgs.putString("message", string);
                    messageDialog.setArguments(messageArgs);
                    messageDialog.show(fragmentManager, "message");
                } else if (event instanceof UpdateAvailable) {
                    FragmentManager fragmentManager2 = appListActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager2, "getSupportFragmentManager(...)");
                    InstallRecord release = ((UpdateAvailable) event).release;
                    Object[] objArr = {release.versionName};
                    String string2 = appListActivity.getString(R.string.update_available, objArr);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    String string3 = appListActivity.getString(R.string.update_download);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    Bundle bundle = new Bundle();
                    // These extras travel with the confirm dialog so the "update.download" result
                    // carries the version, APK URL and APK name.
                    bundle.putString("versionName", release.versionName);
                    bundle.putString("apkUrl", release.apkUrl);
                    bundle.putString("apkName", release.apkName);
                    // A repeated UpdateAvailable does not stack a second download dialog while one
                    // with this tag exists.
                    if (fragmentManager2.findFragmentByTag("update.download") == null) {
                        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("request", "update.download");
                        bundle2.putString("title", string2);
                        bundle2.putString("positive", string3);
                        bundle2.putBundle("extras", bundle);
                        confirmDialogFragment.setArguments(bundle2);
                        confirmDialogFragment.show(fragmentManager2, "update.download");
                    }
                } else if (event instanceof InstallRequest) {
                    appListActivity.startActivity(((InstallRequest) event).intent);
                } else if (event instanceof UpdateFailed) {
                    FragmentManager fragmentManager3 = appListActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager3, "getSupportFragmentManager(...)");
                    Throwable error = ((UpdateFailed) event).error;
                    String string;
                    if (error instanceof HttpStatusException) {
                        int i2 = ((HttpStatusException) error).statusCode;
                        // 404 gets its own text. Other codes fill the generic HTTP text, for
                        // example 500.
                        if (i2 == 404) {
                            string = appListActivity.getString(R.string.update_error_not_found);
                        } else {
                            string = appListActivity.getString(R.string.update_error_http, new Object[]{Integer.valueOf(i2)});
                        }
                        Intrinsics.checkNotNull(string);
                    } else if ((error instanceof UnknownHostException) || (error instanceof ConnectException)) {
                        string = appListActivity.getString(R.string.update_error_offline);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    } else if (error instanceof SocketTimeoutException) {
                        string = appListActivity.getString(R.string.update_error_timeout);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    } else {
                        // Falls back to the exception's simple class name when there is no
                        // message, so the detail is never null.
                        String message = error.getMessage();
                        if (message == null) {
                            string = error.getClass().getSimpleName();
                        } else {
                            string = message;
                        }
                    }
                    String string4 = appListActivity.getString(R.string.update_failed, new Object[]{string});
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    ConfirmDialogFragment failureDialog = new ConfirmDialogFragment();
                    Bundle failureArgs = new Bundle();
                    failureArgs.putString("title", null);
                    failureArgs.putString("message", string4);
                    failureDialog.setArguments(failureArgs);
                    failureDialog.show(fragmentManager3, "message");
                } else {
                    // Any other event type throws.
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Describes the bound target per kind; used only by equals and hashCode.
     */
    public final AdaptedFunctionReference toFunctionReference() {
        switch (this.kind) {
            case 0:
                return new AdaptedFunctionReference(2, (Object) this.owner, AppListActivity.class, "showApps", "showApps(Ljava/util/List;)V", 4);
            default:
                return new AdaptedFunctionReference(2, (Object) this.owner, ViewFinder.class, "showUpdateEvent", "showUpdateEvent(Landroidx/appcompat/app/AppCompatActivity;Lapp/panel/UpdateResult;)V", 5);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if ((obj instanceof FlowCollector) && (obj instanceof UpdateCollector)) {
                    return Intrinsics.areEqual(toFunctionReference(), ((UpdateCollector) obj).toFunctionReference());
                }
                return false;
            default:
                if ((obj instanceof FlowCollector) && (obj instanceof UpdateCollector)) {
                    return Intrinsics.areEqual(toFunctionReference(), ((UpdateCollector) obj).toFunctionReference());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return toFunctionReference().hashCode();
            default:
                return toFunctionReference().hashCode();
        }
    }
}
