/*
 * Builds the add/edit link dialog from its arguments: `label` and `url` prefill the fields and
 * `editing` picks the title. `LinkDialogPositiveListener` reads `request` and `extras` when OK is
 * tapped. Both fields get a `ForwardingTextWatcher`, so each edit calls `updateSaveButton`;
 * `onStart` also calls it once the dialog's buttons exist. `labelInput` and `urlInput` are set in
 * `onCreateDialog`, and the listener and button check read them, so nothing may use them before it
 * runs.
 */
package app.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.home.ViewDragCallback;
import kotlin.jvm.internal.Intrinsics;

import de.calvador.motolauncher.R;

/**
 * Dialog for adding or editing a link. OK sends the trimmed label and the normalized URL back as
 * a fragment result under the "request" key; it is only enabled while both are valid.
 */
public final class LinkDialogFragment extends DialogFragment {
    /**
     * Reading these before `onCreateDialog` throws `UninitializedPropertyAccessException`.
     */
    public EditText labelInput;
    public EditText urlInput;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_link, null);
        View labelView = content.findViewById(R.id.linkLabel);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        this.labelInput = (EditText) labelView;
        View urlView = content.findViewById(R.id.linkUrl);
        Intrinsics.checkNotNullExpressionValue(urlView, "findViewById(...)");
        this.urlInput = (EditText) urlView;
        // Prefill only on first creation, so text restored after recreation is not overwritten by
        // the original arguments.
        if (savedInstanceState == null) {
            TextView labelInput = this.labelInput;
            if (labelInput == null) {
                Intrinsics.throwUninitializedPropertyAccessException("labelInput");
                throw null;
            }
            labelInput.setText(args.getString("label"));
            TextView urlInput = this.urlInput;
            if (urlInput == null) {
                Intrinsics.throwUninitializedPropertyAccessException("urlInput");
                throw null;
            }
            urlInput.setText(args.getString("url"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        int title = args.getBoolean("editing") ? R.string.link_action_edit : R.string.add_link;
        builder.setTitle(title);
        builder.setView(content);
        LinkDialogPositiveListener positiveListener = new LinkDialogPositiveListener(args,
                this);
        builder.setPositiveButton(R.string.ok, positiveListener);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        TextView labelInput = this.labelInput;
        if (labelInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelInput");
            throw null;
        }
        // Watchers are added after the prefill, so setting the initial text does not call
        // `updateSaveButton` while no button exists yet.
        labelInput.addTextChangedListener(new ForwardingTextWatcher(0, this));
        TextView urlInput = this.urlInput;
        if (urlInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("urlInput");
            throw null;
        }
        urlInput.addTextChangedListener(new ForwardingTextWatcher(1, this));
        ViewDragCallback.applyDialogNavBar(dialog);
        return dialog;
    }

    /**
     * Enables OK only when the label has a non-blank character and the URL normalizes to non-null.
     * Does nothing while the dialog or its OK button is null.
     */
    public final void updateSaveButton() {
        View okButton;
        AlertDialog dialog = (AlertDialog) getDialog();
        // `getButton` returns null until the dialog has been shown, which is why `onStart` repeats
        // this check.
        if (dialog == null || (okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)) == null) return;
        EditText labelInput = this.labelInput;
        if (labelInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelInput");
            throw null;
        }
        CharSequence label = labelInput.getText();
        Intrinsics.checkNotNullExpressionValue(label, "getText(...)");
        boolean enabled = false;
        int index = 0;
        // The label counts only if it has a character other than whitespace.
        while (true) {
            // The scan stops at the first character that is neither whitespace nor a space char,
            // so "  " (or a no-break space alone) clears `label` and keeps OK disabled, while " a"
            // stops at index 1.
            if (index < label.length()) {
                char c = label.charAt(index);
                if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) break;
                index++;
            } else {
                label = null;
                break;
            }
        }
        if (label != null) {
            EditText urlInput = this.urlInput;
            if (urlInput == null) {
                Intrinsics.throwUninitializedPropertyAccessException("urlInput");
                throw null;
            }
            // The same `normalizeUrl` call produces the saved value in
            // `LinkDialogPositiveListener`, so OK is enabled exactly when that value will be
            // non-null.
            if (ViewDragCallback.normalizeUrl(urlInput.getText().toString()) != null) {
                enabled = true;
            }
        }
        okButton.setEnabled(enabled);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dialog is shown by now, so this sets the first enabled state; empty fields, for
        // instance, leave OK disabled.
        updateSaveButton();
    }
}
