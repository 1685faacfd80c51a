/*
 * Collects two flows into AppListActivity, with kind choosing which one. Kind 0 receives the app
 * list, stores it on the activity and re-renders. When the first list arrives after none, it also
 * posts a grid focus task. Kind 1 turns update-check results into UI: a no-update message, a
 * download prompt, an install activity, or an error message chosen by the failure's exception
 * type. equals and hashCode go through an equivalent function reference, so collectors with the
 * same kind and activity compare as equal.
 */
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

public final class UpdateCollector implements FlowCollector {
    /**
     * Fixed at construction. It picks the emit branch and the function reference used for
     * equality.
     */
    public final int kind;
    public final AppListActivity activity;

    public UpdateCollector(AppListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                List apps = (List) value;
                List previousApps = this.activity.apps;
                // This is a reference comparison. Emitting the same list instance again skips the
                // render, while an equal but new list still re-renders.
                if (apps != previousApps) {
                    boolean firstList = true;
                    // Only the change from no list to a list counts as the first, so later
                    // emissions never post the focus task again.
                    if (previousApps != null) {
                        firstList = false;
                    }
                    // Stored before rendering, so the render runs after the activity field already
                    // holds the new list.
                    this.activity.apps = apps;
                    this.activity.renderCurrentMode();
                    if (firstList) {
                        AppListBinding binding = this.activity.binding;
                        // binding is a late-initialized property. Reading it before the activity
                        // has set it throws.
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Posted, so the focus step runs after the current message has finished,
                        // when the grid has the new content.
                        binding.appGrid.post(new GridFocusRunnable(this.activity));
                    }
                }
                return Unit.INSTANCE;
            default:
                UpdateResult event = (UpdateResult) value;
                Intrinsics.checkNotNullParameter(event, "event");
                // Each result type gets its own dialog or action. An unrecognized subtype throws
                // NoWhenBranchMatchedException.
                if (Intrinsics.areEqual(event, NoResult.INSTANCE)) {
                    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                    String noUpdateText = this.activity.getString(R.string.update_none);
                    Intrinsics.checkNotNullExpressionValue(noUpdateText, "getString(...)");
                    ConfirmDialogFragment messageDialog = new ConfirmDialogFragment();
                    Bundle messageArgs = new Bundle();
                    messageArgs.putString("title", null);
                    messageArgs.putString("message", noUpdateText);
                    messageDialog.setArguments(messageArgs);
                    messageDialog.show(fragmentManager, "message");
                } else if (event instanceof UpdateAvailable) {
                    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                    InstallRecord release = ((UpdateAvailable) event).release;
                    // The version name fills the update_available title and is also sent in the
                    // extras.
                    Object[] formatArgs = {release.versionName};
                    String title = this.activity.getString(R.string.update_available, formatArgs);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    String downloadLabel = this.activity.getString(R.string.update_download);
                    Intrinsics.checkNotNullExpressionValue(downloadLabel, "getString(...)");
                    // Version, APK URL and APK name are nested under extras in the download
                    // dialog's arguments.
                    Bundle extras = new Bundle();
                    extras.putString("versionName", release.versionName);
                    extras.putString("apkUrl", release.apkUrl);
                    extras.putString("apkName", release.apkName);
                    // Does not show a second prompt if one tagged update.download is already
                    // present, for example when two checks report the same release.
                    if (fragmentManager.findFragmentByTag("update.download") == null) {
                        ConfirmDialogFragment downloadDialog = new ConfirmDialogFragment();
                        Bundle downloadArgs = new Bundle();
                        downloadArgs.putString("request", "update.download");
                        downloadArgs.putString("title", title);
                        downloadArgs.putString("positive", downloadLabel);
                        downloadArgs.putBundle("extras", extras);
                        downloadDialog.setArguments(downloadArgs);
                        downloadDialog.show(fragmentManager, "update.download");
                    }
                } else if (event instanceof InstallRequest) {
                    // The event carries a ready-made intent, which is started as it is.
                    this.activity.startActivity(((InstallRequest) event).intent);
                } else if (event instanceof UpdateFailed) {
                    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                    Throwable error = ((UpdateFailed) event).error;
                    String detail;
                    // Picks a readable detail by exception type. Status 404 gets the not-found
                    // text, and any other status is formatted into the http text. For example, 503
                    // yields the http text containing 503.
                    if (error instanceof HttpStatusException) {
                        int statusCode = ((HttpStatusException) error).statusCode;
                        if (statusCode == 404) {
                            detail = this.activity.getString(R.string.update_error_not_found);
                        } else {
                            detail = this.activity.getString(R.string.update_error_http, new Object[]{Integer.valueOf(statusCode)});
                        }
                        Intrinsics.checkNotNull(detail);
                    } else if ((error instanceof UnknownHostException) || (error instanceof ConnectException)) {
                        // An unknown host and a failed connection both read as offline.
                        detail = this.activity.getString(R.string.update_error_offline);
                        Intrinsics.checkNotNullExpressionValue(detail, "getString(...)");
                    } else if (error instanceof SocketTimeoutException) {
                        detail = this.activity.getString(R.string.update_error_timeout);
                        Intrinsics.checkNotNullExpressionValue(detail, "getString(...)");
                    } else {
                        // Falls back to the exception's simple class name when it has no message.
                        // For example, an IllegalStateException without text shows as
                        // IllegalStateException.
                        String message = error.getMessage();
                        if (message == null) {
                            detail = error.getClass().getSimpleName();
                        } else {
                            detail = message;
                        }
                    }
                    // Every failure detail is wrapped in the same update_failed text.
                    String failureMessage = this.activity.getString(R.string.update_failed, new Object[]{detail});
                    Intrinsics.checkNotNullExpressionValue(failureMessage, "getString(...)");
                    ConfirmDialogFragment failureDialog = new ConfirmDialogFragment();
                    Bundle failureArgs = new Bundle();
                    failureArgs.putString("title", null);
                    failureArgs.putString("message", failureMessage);
                    failureDialog.setArguments(failureArgs);
                    failureDialog.show(fragmentManager, "message");
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds a reference to the activity's showApps for kind 0, or otherwise to showUpdateEvent
     * with the activity as receiver. Equality of these references depends on receiver and target,
     * so collectors with the same activity and kind produce equal ones.
     */
    public final AdaptedFunctionReference toFunctionReference() {
        switch (this.kind) {
            case 0:
                return new AdaptedFunctionReference(2, this.activity, AppListActivity.class, "showApps", "showApps(Ljava/util/List;)V", 4);
            default:
                return new AdaptedFunctionReference(2, this.activity, ViewFinder.class, "showUpdateEvent", "showUpdateEvent(Landroidx/appcompat/app/AppCompatActivity;Lapp/panel/UpdateResult;)V", 5);
        }
    }

    /**
     * Only another UpdateCollector can be equal, and only when the references from
     * toFunctionReference match. A different kind never matches, because the target names differ.
     */
    @Override
    public final boolean equals(Object other) {
        switch (this.kind) {
            case 0:
                if ((other instanceof FlowCollector) && (other instanceof UpdateCollector)) {
                    return Intrinsics.areEqual(toFunctionReference(), ((UpdateCollector) other).toFunctionReference());
                }
                return false;
            default:
                if ((other instanceof FlowCollector) && (other instanceof UpdateCollector)) {
                    return Intrinsics.areEqual(toFunctionReference(), ((UpdateCollector) other).toFunctionReference());
                }
                return false;
        }
    }

    /**
     * Hashes the same reference that equals compares, so equal collectors always get equal hash
     * codes.
     */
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
