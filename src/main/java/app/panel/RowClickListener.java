package app.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class RowClickListener implements View.OnClickListener {
    public final int[] rows;
    public final OptionsDialogFragment owner;
    public final Bundle arguments;
    public final int position;

    public RowClickListener(Bundle bundle,
                            OptionsDialogFragment optionsDialog, int[] iArr, int i) {
        this.arguments = bundle;
        this.owner = optionsDialog;
        this.rows = iArr;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = this.arguments;
        Bundle bundle2 = new Bundle(bundle.getBundle("extras"));
        // Sends the row value stored at this position, not the position itself, along with a copy
        // of the extras.
        bundle2.putInt("row", this.rows[this.position]);
        FragmentManager fragmentManager = this.owner.getParentFragmentManager();
        String string = bundle.getString("request");
        if (string == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        fragmentManager.setFragmentResult(string, bundle2);
        // The result is sent before the dialog is dismissed.
        this.owner.dismiss();
    }
}
