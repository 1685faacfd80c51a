/*
 * Handles OK in the link dialog. It copies the `extras` bundle from the dialog arguments and adds
 * the trimmed label and the normalized URL. The bundle is then posted as a fragment result under
 * the `request` key through the dialog's parent `FragmentManager`.
 */
package app.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import app.home.ViewDragCallback;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LinkDialogPositiveListener implements DialogInterface.OnClickListener {
    public final Bundle arguments;
    public final LinkDialogFragment dialog;

    public LinkDialogPositiveListener(Bundle arguments, LinkDialogFragment dialog) {
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Bundle args = this.arguments;
        Bundle result = new Bundle(args.getBundle("extras"));
        EditText labelInput = this.dialog.labelInput;
        if (labelInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelInput");
            throw null;
        }
        // Only the saved label is trimmed: "  News " is stored as "News".
        result.putString("label", StringsKt.trim(labelInput.getText().toString()).toString());
        EditText urlInput = this.dialog.urlInput;
        if (urlInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("urlInput");
            throw null;
        }
        // The URL is normalized again at click time, matching the check that enabled OK.
        result.putString("url", ViewDragCallback.normalizeUrl(urlInput.getText().toString()));
        FragmentManager fragmentManager = this.dialog.getParentFragmentManager();
        String requestKey = args.getString("request");
        // `request` is a required argument; without it this throws and no result is sent.
        if (requestKey == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        fragmentManager.setFragmentResult(requestKey, result);
    }
}
