package app.home;

import android.view.View;

import de.calvador.motolauncher.ParkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PinEraseListener implements View.OnClickListener {
    public final int kind;
    public final ParkActivity activity;

    public PinEraseListener(ParkActivity parkActivity, int i) {
        this.kind = i;
        this.activity = parkActivity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 clears every digit; other kinds delete the last digit. On empty input the delete
        // does nothing, but the prompt is still refreshed.
        switch (this.kind) {
            case 0:
                ParkActivity parkActivity = this.activity;
                StringBuilder sb = parkActivity.pinBuffer;
                Intrinsics.checkNotNullParameter(sb, "<this>");
                sb.setLength(0);
                parkActivity.updatePrompt();
                return;
            default:
                ParkActivity parkActivity2 = this.activity;
                if (parkActivity2.pinBuffer.length() > 0) {
                    StringBuilder sb2 = parkActivity2.pinBuffer;
                    sb2.setLength(sb2.length() - 1);
                }
                parkActivity2.updatePrompt();
                return;
        }
    }
}
