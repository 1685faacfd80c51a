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

    public LinkDialogPositiveListener(Bundle bundle, LinkDialogFragment linkDialogFragment) {
        this.arguments = bundle;
        this.dialog = linkDialogFragment;
    }

    /**
     * Builds the result from a copy of the "extras" bundle, adds the label and the normalized URL,
     * and sends it under the "request" key.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Bundle bundle = this.arguments;
        // Working on a copy leaves the bundle held in the arguments unchanged when keys are added.
        Bundle bundle2 = new Bundle(bundle.getBundle("extras"));
        EditText editText = this.dialog.labelInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelInput");
            throw null;
        }
        bundle2.putString("label", StringsKt.trim(editText.getText().toString()).toString());
        EditText editText2 = this.dialog.urlInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("urlInput");
            throw null;
        }
        bundle2.putString("url", ViewDragCallback.normalizeUrl(editText2.getText().toString()));
        FragmentManager fragmentManager = this.dialog.getParentFragmentManager();
        String string = bundle.getString("request");
        // A missing "request" key throws before anything is sent.
        if (string == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        fragmentManager.setFragmentResult(string, bundle2);
    }
}
