package app.panel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.home.ViewDragCallback;

import de.calvador.motolauncher.R;

/**
 * Dialog for adding or editing a link. OK sends the trimmed label and the normalized URL back as
 * a fragment result under the "request" key; it is only enabled while both are valid.
 */
public final class LinkDialogFragment extends y0.p_2 {
    public EditText labelInput;
    public EditText urlInput;

    @Override
    public final Dialog K(Bundle bundle) {
        Bundle args = D();
        View content = LayoutInflater.from(E()).inflate(R.layout.dialog_add_link, null);
        View labelView = content.findViewById(R.id.linkLabel);
        j3.h_2.d(labelView, "findViewById(...)");
        this.labelInput = (EditText) labelView;
        View urlView = content.findViewById(R.id.linkUrl);
        j3.h_2.d(urlView, "findViewById(...)");
        this.urlInput = (EditText) urlView;
        // Fields are prefilled from the arguments only on first creation; after recreation the
        // EditTexts restore their own text.
        if (bundle == null) {
            TextView textView = this.labelInput;
            if (textView == null) {
                j3.h_2.g("labelInput");
                throw null;
            }
            textView.setText(args.getString("label"));
            TextView textView2 = this.urlInput;
            if (textView2 == null) {
                j3.h_2.g("urlInput");
                throw null;
            }
            textView2.setText(args.getString("url"));
        }
        h.f_2 builder = new h.f_2(E());
        h.b_2 params = (h.b_2) builder.h_3;
        // The title depends on whether "editing" is set in the arguments.
        int title = args.getBoolean("editing") ? R.string.link_action_edit : R.string.add_link;
        params.d = params.a.getText(title);
        params.m = content;
        LinkDialogPositiveListener positiveListener = new LinkDialogPositiveListener(args,
                this);
        params.g = params.a.getText(R.string.ok);
        params.h = positiveListener;
        params.i = params.a.getText(R.string.cancel);
        h.g_2 dialog = builder.a();
        TextView textView3 = this.labelInput;
        if (textView3 == null) {
            j3.h_2.g("labelInput");
            throw null;
        }
        // Watchers are added after prefilling, so setting the initial text does not fire them.
        textView3.addTextChangedListener(new ForwardingTextWatcher(0, this));
        TextView textView4 = this.urlInput;
        if (textView4 == null) {
            j3.h_2.g("urlInput");
            throw null;
        }
        textView4.addTextChangedListener(new ForwardingTextWatcher(1, this));
        ViewDragCallback.applyDialogNavBar(dialog);
        return dialog;
    }

    /**
     * Enables OK only when the label has a non-blank character and the URL normalizes to non-null.
     * Does nothing while p0 or its m.i view is null.
     */
    public final void updateSaveButton() {
        View view;
        h.g_2 dialog = (h.g_2) this.p0;
        if (dialog == null || (view = dialog.m.i) == null) return;
        EditText editText = this.labelInput;
        if (editText == null) {
            j3.h_2.g("labelInput");
            throw null;
        }
        CharSequence hasLabel = editText.getText();
        j3.h_2.d(hasLabel, "getText(...)");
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
                j3.h_2.g("urlInput");
                throw null;
            }
            if (ViewDragCallback.normalizeUrl(editText2.getText().toString()) != null) {
                z = true;
            }
        }
        view.setEnabled(z);
    }

    @Override
    public final void y() {
        super.y();
        // Watchers fire only on edits, so the prefilled or restored text is checked here.
        updateSaveButton();
    }
}
