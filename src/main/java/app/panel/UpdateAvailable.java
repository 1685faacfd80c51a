/*
 * Update result announcing an available release, described by an InstallRecord. Equality, hashing
 * and text all delegate to that record.
 */
package app.panel;

import kotlin.jvm.internal.Intrinsics;

import app.update.InstallRecord;

public final class UpdateAvailable implements UpdateResult {
   public final InstallRecord release;

   public UpdateAvailable(InstallRecord release) {
      this.release = release;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UpdateAvailable)) {
         return false;
      } else {
         UpdateAvailable available = (UpdateAvailable)other;
         return Intrinsics.areEqual(this.release, available.release);
      }
   }

   @Override
   public int hashCode() {
      // The constructor does not check release for null, but hashCode dereferences it, so it needs
      // a non-null release.
      return this.release.hashCode();
   }

   @Override
   public String toString() {
      return "Available(release=" + this.release + ")";
   }
}
