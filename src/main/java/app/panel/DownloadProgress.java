/*
 * Immutable panel state for a download in progress. It holds a completion percent that may be null
 * and a transfer rate in bytes per second. Equality and hashing compare both fields by value, so
 * two instances with the same numbers are interchangeable.
 */
package app.panel;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgress implements PanelState {
   public final Integer percent;
   public final long bytesPerSecond;

   public DownloadProgress(Integer percent, long bytesPerSecond) {
      this.percent = percent;
      this.bytesPerSecond = bytesPerSecond;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DownloadProgress)) {
         return false;
      } else {
         DownloadProgress progress = (DownloadProgress)other;
         // areEqual is null-safe, so two null percents count as equal here.
         if (!Intrinsics.areEqual(this.percent, progress.percent)) {
            return false;
         } else {
            return this.bytesPerSecond == progress.bytesPerSecond;
         }
      }
   }

   @Override
   public int hashCode() {
      Integer percent = this.percent;
      int percentHash;
      // A null percent hashes to 0, which keeps hashCode consistent with equals treating nulls as
      // equal.
      if (percent == null) {
         percentHash = 0;
      } else {
         percentHash = percent.hashCode();
      }

      // Example: percent 50 and rate 0 give 50 * 31 + 0 = 1550.
      return percentHash * 31 + Long.hashCode(this.bytesPerSecond);
   }

   @Override
   public String toString() {
      return "Downloading(percent=" + this.percent + ", bytesPerSecond=" + this.bytesPerSecond + ")";
   }
}
