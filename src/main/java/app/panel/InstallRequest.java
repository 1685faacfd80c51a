/*
 * Update result that wraps the Intent to launch for an install, with equality, hashing and text
 * all delegating to that Intent.
 */
package app.panel;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class InstallRequest implements UpdateResult {
   public final Intent intent;

   public InstallRequest(Intent intent) {
      // A null intent is rejected here, which is what lets hashCode call intent.hashCode() without
      // a null check.
      Intrinsics.checkNotNullParameter(intent, "intent");
      this.intent = intent;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InstallRequest)) {
         return false;
      } else {
         InstallRequest request = (InstallRequest)other;
         return Intrinsics.areEqual(this.intent, request.intent);
      }
   }

   @Override
   public int hashCode() {
      return this.intent.hashCode();
   }

   @Override
   public String toString() {
      return "Install(intent=" + this.intent + ")";
   }
}
