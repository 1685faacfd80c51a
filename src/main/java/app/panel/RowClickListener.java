/*
 * Click handler for one option row of `OptionsDialogFragment`. It sends the `extras` bundle plus
 * the row value at `rows[position]` as a fragment result under the `request` key, then dismisses
 * the dialog.
 */
package app.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class RowClickListener implements View.OnClickListener {
    public final int[] rows;
    public final OptionsDialogFragment owner;
    public final Bundle arguments;
    public final int position;

    public RowClickListener(Bundle arguments,
                            OptionsDialogFragment owner, int[] rows, int position) {
        this.arguments = arguments;
        this.owner = owner;
        this.rows = rows;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Bundle args = this.arguments;
        Bundle result = new Bundle(args.getBundle("extras"));
        // For example, rows {3, 7, 9} with position 1 put 7 under "row".
        result.putInt("row", this.rows[this.position]);
        FragmentManager fragmentManager = this.owner.getParentFragmentManager();
        String requestKey = args.getString("request");
        // A missing key throws before `dismiss`, so the dialog stays open and no result is sent.
        if (requestKey == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        fragmentManager.setFragmentResult(requestKey, result);
        // The result is sent before the dialog is dismissed.
        this.owner.dismiss();
    }
}
