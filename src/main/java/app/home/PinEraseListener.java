/*
 * Erase keys of the park PIN pad. Kind 0 empties the shared pinBuffer and any other kind drops its
 * last digit. Both then refresh the prompt.
 */
package app.home;

import android.view.View;

import de.calvador.motolauncher.ParkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PinEraseListener implements View.OnClickListener {
    public final int kind;
    public final ParkActivity activity;

    public PinEraseListener(ParkActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                StringBuilder digits = this.activity.pinBuffer;
                Intrinsics.checkNotNullParameter(digits, "<this>");
                digits.setLength(0);
                this.activity.updatePrompt();
                return;
            default:
                // The guard keeps an empty buffer from getting length -1, which setLength rejects
                // with an exception.
                if (this.activity.pinBuffer.length() > 0) {
                    StringBuilder buffer = this.activity.pinBuffer;
                    buffer.setLength(buffer.length() - 1);
                }
                this.activity.updatePrompt();
                return;
        }
    }
}
