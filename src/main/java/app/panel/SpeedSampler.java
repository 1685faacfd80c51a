package app.panel;

import android.os.SystemClock;

/** Posts download progress and throughput from byte counts, at most once every 500 ms. */
public final class SpeedSampler implements i3.p_2 {
    public final j3.l_2 lastSampleTime;
    public final j3.l_2 lastTotal;
    public final StatusViewModel viewModel;

    public SpeedSampler(j3.l_2 lastSampleTime, StatusViewModel statusViewModel, j3.l_2 lastTotal) {
        this.lastSampleTime = lastSampleTime;
        this.viewModel = statusViewModel;
        this.lastTotal = lastTotal;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        long downloaded = ((Long) obj).longValue();
        long total = ((Long) obj2).longValue();
        long now = SystemClock.elapsedRealtime();
        j3.l_2 lastSample = this.lastSampleTime;
        // Samples closer together than 500 ms are dropped, and the baseline moves only when a
        // sample is posted.
        if (now - lastSample.g >= 500) {
            // Percent is null when the total is unknown (0 or less). Speed is in bytes per second,
            // so 2,000,000 bytes in 500 ms gives 4,000,000.
            this.viewModel.state.j(new DownloadProgress(total > 0
                    ? Integer.valueOf((int) ((100 * downloaded) / total)) : null,
                    ((downloaded - this.lastTotal.g) * 1000) / (now - lastSample.g)));
            this.lastTotal.g = downloaded;
            lastSample.g = now;
        }
        return w2.g_2.a;
    }
}
