package app.panel;

import android.text.Editable;
import android.text.TextWatcher;

import de.calvador.motolauncher.AppListActivity;

/**
 * TextWatcher that only reacts once the text has changed: kinds 0 and 1 re-check the link
 * dialog's OK button, any other kind refreshes the AppListActivity.
 */
public final class ForwardingTextWatcher implements TextWatcher {
    /**
     * Kinds 0 and 1 expect a LinkDialogFragment owner and other kinds an AppListActivity. A
     * mismatch throws ClassCastException on the first edit.
     */
    public final int kind;
    public final Object owner;

    public ForwardingTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private void beforeLabelChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onLabelChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void beforeUrlChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onUrlChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void beforeListTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onListTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    /**
     * Acts after the edit so the check sees the final text. Both link fields run the same check
     * because OK depends on both of them.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                ((LinkDialogFragment) this.owner).updateSaveButton();
                break;
            case 1:
                ((LinkDialogFragment) this.owner).updateSaveButton();
                break;
            default:
                AppListActivity owner = (AppListActivity) this.owner;
                owner.renderCurrentMode();
                break;
        }
    }

    /**
     * Nothing is done before or during a change; all work happens in afterTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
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
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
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
