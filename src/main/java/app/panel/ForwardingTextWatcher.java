/*
 * Passes `EditText` changes to an owner chosen by `kind`. Only `afterTextChanged` does anything;
 * it casts `owner` on every call, so `kind` and owner type must agree or a `ClassCastException`
 * follows.
 */
package app.panel;

import android.text.Editable;
import android.text.TextWatcher;

import de.calvador.motolauncher.AppListActivity;

/**
 * TextWatcher that only reacts once the text has changed: kinds 0 and 1 re-check the link
 * dialog's OK button, any other kind refreshes the AppListActivity.
 */
public final class ForwardingTextWatcher implements TextWatcher {
    public final int kind;
    /**
     * Must be a `LinkDialogFragment` for kinds 0 and 1 and an `AppListActivity` for any other
     * kind.
     */
    public final Object owner;

    public ForwardingTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private void beforeLabelChanged(int start, int count, int after, CharSequence text) {
    }

    private void onLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private void beforeUrlChanged(int start, int count, int after, CharSequence text) {
    }

    private void onUrlChanged(int start, int before, int count, CharSequence text) {
    }

    private void beforeListTextChanged(int start, int count, int after, CharSequence text) {
    }

    private void onListTextChanged(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after every edit, including text set in code, so the OK button or list follows each
        // change.
        switch (this.kind) {
            case 0:
                ((LinkDialogFragment) this.owner).updateSaveButton();
                break;
            case 1:
                ((LinkDialogFragment) this.owner).updateSaveButton();
                break;
            default:
                ((AppListActivity) this.owner).renderCurrentMode();
                break;
        }
    }

    /**
     * This and `onTextChanged` do nothing for every kind, since all work waits for
     * `afterTextChanged`.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
