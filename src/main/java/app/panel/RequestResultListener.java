/*
 * Positive-button handler of `ConfirmDialogFragment`. It sends a copy of the arguments' `extras`
 * bundle as a fragment result under `requestKey`, through the dialog's parent `FragmentManager`.
 */
package app.panel;

import android.content.DialogInterface;
import android.os.Bundle;

public final class RequestResultListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogFragment dialog;
    public final String requestKey;
    public final Bundle arguments;

    public RequestResultListener(ConfirmDialogFragment dialog,
                                 String requestKey, Bundle arguments) {
        this.dialog = dialog;
        this.requestKey = requestKey;
        this.arguments = arguments;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The copy keeps the result separate from the arguments bundle, so the listener can change
        // it freely.
        this.dialog.getParentFragmentManager().setFragmentResult(this.requestKey,
                new Bundle(this.arguments.getBundle("extras")));
    }
}
