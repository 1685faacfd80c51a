/*
 * Update result holding the exception that ended an update attempt. Exception inherits identity
 * equality, so two results are equal only when they hold the same exception object.
 */
package app.panel;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateFailed implements UpdateResult {
   public final Exception error;

   public UpdateFailed(Exception error) {
      this.error = error;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UpdateFailed)) {
         return false;
      } else {
         UpdateFailed failed = (UpdateFailed)other;
         return Intrinsics.areEqual(this.error, failed.error);
      }
   }

   @Override
   public int hashCode() {
      // Like equals, hashCode relies on the exception's own method, and it needs a non-null error
      // to work.
      return this.error.hashCode();
   }

   @Override
   public String toString() {
      return "Failed(error=" + this.error + ")";
   }
}
