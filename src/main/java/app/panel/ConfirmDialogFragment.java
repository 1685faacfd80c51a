package app.panel;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.home.ViewDragCallback;

import de.calvador.motolauncher.R;

/**
 * Message dialog. With a request key, the positive button sends the extras back as a fragment
 * result under that key; without one it only shows OK.
 */
public final class ConfirmDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String requestKey = args.getString("request");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(args.getString("title"));
        builder.setMessage(args.getString("message"));
        // Without a request key no result can be sent, so only an OK button with no listener is
        // shown.
        if (requestKey == null) {
            builder.setPositiveButton(R.string.ok, null);
        } else {
            RequestResultListener listener = new RequestResultListener(this, requestKey, args);
            // The positive label comes from the "positive" argument, and Cancel gets no listener.
            builder.setPositiveButton(args.getString("positive"), listener);
            builder.setNegativeButton(R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        ViewDragCallback.applyDialogNavBar(dialog);
        return dialog;
    }
}
