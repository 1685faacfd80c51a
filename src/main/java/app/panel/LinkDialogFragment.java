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
    public EditText labelInput;
    public EditText urlInput;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Bundle args = requireArguments();
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_link, null);
        View labelView = content.findViewById(R.id.linkLabel);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        this.labelInput = (EditText) labelView;
        View urlView = content.findViewById(R.id.linkUrl);
        Intrinsics.checkNotNullExpressionValue(urlView, "findViewById(...)");
        this.urlInput = (EditText) urlView;
        // Fields are prefilled from the arguments only on first creation; after recreation the
        // EditTexts restore their own text.
        if (bundle == null) {
            TextView textView = this.labelInput;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("labelInput");
                throw null;
            }
            textView.setText(args.getString("label"));
            TextView textView2 = this.urlInput;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("urlInput");
                throw null;
            }
            textView2.setText(args.getString("url"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // The title depends on whether "editing" is set in the arguments.
        int title = args.getBoolean("editing") ? R.string.link_action_edit : R.string.add_link;
        builder.setTitle(title);
        builder.setView(content);
        LinkDialogPositiveListener positiveListener = new LinkDialogPositiveListener(args,
                this);
        builder.setPositiveButton(R.string.ok, positiveListener);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        TextView textView3 = this.labelInput;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelInput");
            throw null;
        }
        // Watchers are added after prefilling, so setting the initial text does not fire them.
        textView3.addTextChangedListener(new ForwardingTextWatcher(0, this));
        TextView textView4 = this.urlInput;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("urlInput");
            throw null;
        }
        textView4.addTextChangedListener(new ForwardingTextWatcher(1, this));
        ViewDragCallback.applyDialogNavBar(dialog);
        return dialog;
    }

    /**
     * Enables OK only when the label has a non-blank character and the URL normalizes to non-null.
     * Does nothing while the dialog or its OK button is null.
     */
    public final void updateSaveButton() {
        View view;
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null || (view = dialog.getButton(DialogInterface.BUTTON_POSITIVE)) == null) return;
        EditText editText = this.labelInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelInput");
            throw null;
        }
        CharSequence hasLabel = editText.getText();
        Intrinsics.checkNotNullExpressionValue(hasLabel, "getText(...)");
        boolean z = false;
        int i = 0;
        // The label counts only if it has a character other than whitespace.
        while (true) {
            if (i < hasLabel.length()) {
                char c = hasLabel.charAt(i);
                // A character counts as blank if either check matches it, so no-break spaces are
                // blank too.
                if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) break;
                i++;
            } else {
                // Reaching the end means the label is all blank, and null records that.
                hasLabel = null;
                break;
            }
        }
        if (hasLabel != null) {
            EditText editText2 = this.urlInput;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("urlInput");
                throw null;
            }
            if (ViewDragCallback.normalizeUrl(editText2.getText().toString()) != null) {
                z = true;
            }
        }
        view.setEnabled(z);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Watchers fire only on edits, so the prefilled or restored text is checked here.
        updateSaveButton();
    }
}
