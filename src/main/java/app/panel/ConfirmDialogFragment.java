package app.panel;

import android.app.Dialog;
import android.os.Bundle;

import app.home.ViewDragCallback;

import de.calvador.motolauncher.R;

/**
 * Message dialog. With a request key, the positive button sends the extras back as a fragment
 * result under that key; without one it only shows OK.
 */
public final class ConfirmDialogFragment extends y0.p_2 {

    @Override
    public final Dialog K(Bundle bundle) {
        Bundle args = D();
        String string = args.getString("request");
        h.f_2 builder = new h.f_2(E());
        String title = args.getString("title");
        h.b_2 params = (h.b_2) builder.h_3;
        params.d = title;
        params.f = args.getString("message");
        // Without a request key no result can be sent, so only an OK button with no listener is
        // shown.
        if (string == null) {
            params.g = params.a.getText(R.string.ok);
            params.h = null;
        } else {
            RequestResultListener listener = new RequestResultListener(this, string, args);
            // The positive label comes from the "positive" argument, and Cancel gets no listener.
            params.g = args.getString("positive");
            params.h = listener;
            params.i = params.a.getText(R.string.cancel);
        }
        h.g_2 dialog = builder.a();
        ViewDragCallback.applyDialogNavBar(dialog);
        return dialog;
    }
}
