/*
 * Called with downloaded and total byte counts. `lastSampleTime` and `lastTotal` are `Ref` holders
 * shared with the caller, and they change only when a sample is posted, so skipped calls add up
 * into the next one.
 */
package app.panel;

import android.os.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/** Posts download progress and throughput from byte counts, at most once every 500 ms. */
public final class SpeedSampler implements Function2<Long, Long, Unit> {
    public final Ref.LongRef lastSampleTime;
    public final Ref.LongRef lastTotal;
    public final StatusViewModel viewModel;

    public SpeedSampler(Ref.LongRef lastSampleTime, StatusViewModel viewModel, Ref.LongRef lastTotal) {
        this.lastSampleTime = lastSampleTime;
        this.viewModel = viewModel;
        this.lastTotal = lastTotal;
    }

    @Override
    public final Unit invoke(Long downloadedBytes, Long totalBytes) {
        long downloaded = downloadedBytes.longValue();
        long total = totalBytes.longValue();
        long now = SystemClock.elapsedRealtime();
        Ref.LongRef lastSample = this.lastSampleTime;
        // Posting requires at least 500 ms since the last sample, which also keeps the speed
        // divisor positive.
        if (now - lastSample.element >= 500) {
            // Percent is null when `total` is 0 or less. For example, downloaded 3,000,000 of
            // 10,000,000 gives 30%; with 2,000,000 last time and 500 ms elapsed, speed is
            // 1,000,000×1000/500 = 2,000,000 bytes per second.
            this.viewModel.state.setValue(new DownloadProgress(total > 0
                    ? Integer.valueOf((int) ((100 * downloaded) / total)) : null,
                    ((downloaded - this.lastTotal.element) * 1000) / (now - lastSample.element)));
            this.lastTotal.element = downloaded;
            lastSample.element = now;
        }
        return Unit.INSTANCE;
    }
}
