/*
 * Immutable description of one tile: label and subtitle text, an optional icon, click and
 * long-click handlers, a dimmed flag and an identity key. The constructor takes a bitmask that
 * swaps chosen arguments for defaults, so callers can leave out the subtitle, icon, long-click
 * handler, dimmed flag or key. Equality and hashing cover all seven fields, including the handler
 * objects, so two tiles are equal only when their click functions also compare equal.
 */
package app.panel;

import android.graphics.drawable.Drawable;

import app.launcher.ActivityKey;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TileItem {
   public final String label;
   public final String subtitle;
   public final Drawable icon;
   public final Function0 onClick;
   public final Function0 onLongClick;
   public final boolean dimmed;
   /**
    * The key is either the ActivityKey passed in or, when bit 64 is set, the label string itself.
    */
   public final Object key;

   // Bits set in defaultsMask replace the matching arguments with their defaults.
   public TileItem(String label, String subtitle, Drawable icon, Function0 onClick, Function0 onLongClick, boolean dimmed, ActivityKey key, int defaultsMask) {
      // Bits 1 and 8 are never checked, so label and onClick are always kept exactly as passed.
      if ((defaultsMask & 2) != 0) {
         subtitle = null;
      }

      if ((defaultsMask & 4) != 0) {
         icon = null;
      }

      if ((defaultsMask & 16) != 0) {
         onLongClick = null;
      }

      if ((defaultsMask & 32) != 0) {
         dimmed = false;
      }

      // Example: mask 2 | 64 = 66 nulls the subtitle and makes the label the key, so two such
      // tiles with the same label share a key.
      Object keyValue = key;
      if ((defaultsMask & 64) != 0) {
         keyValue = label;
      }

      this.label = label;
      this.subtitle = subtitle;
      this.icon = icon;
      this.onClick = onClick;
      this.onLongClick = onLongClick;
      this.dimmed = dimmed;
      this.key = keyValue;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TileItem)) {
         return false;
      } else {
         TileItem item = (TileItem)other;
         if (!Intrinsics.areEqual(this.label, item.label)) {
            return false;
         } else if (!Intrinsics.areEqual(this.subtitle, item.subtitle)) {
            return false;
         } else if (!Intrinsics.areEqual(this.icon, item.icon)) {
            return false;
         } else if (!Intrinsics.areEqual(this.onClick, item.onClick)) {
            return false;
         } else if (!Intrinsics.areEqual(this.onLongClick, item.onLongClick)) {
            return false;
         } else if (this.dimmed != item.dimmed) {
            return false;
         } else {
            return Intrinsics.areEqual(this.key, item.key);
         }
      }
   }

   @Override
   public int hashCode() {
      // label, onClick and key are dereferenced directly, so they must be non-null for hashCode to
      // work. subtitle, icon and onLongClick each contribute 0 when null.
      int part = this.label.hashCode();
      String subtitle = this.subtitle;
      int longClickHash = 0;
      int result;
      if (subtitle == null) {
         result = 0;
      } else {
         result = subtitle.hashCode();
      }

      // Each field is folded in with a multiplier of 31, in the same order equals compares them.
      result = (part * 31 + result) * 31;
      Drawable icon = this.icon;
      if (icon == null) {
         part = 0;
      } else {
         part = icon.hashCode();
      }

      result = (result + part) * 31;
      result = (result + this.onClick.hashCode()) * 31;
      Function0 onLongClick = this.onLongClick;
      if (onLongClick != null) {
         longClickHash = onLongClick.hashCode();
      }

      return ((result + longClickHash) * 31 + Boolean.hashCode(this.dimmed)) * 31 + this.key.hashCode();
   }

   @Override
   public String toString() {
      return "TileItem(label=" + this.label + ", subtitle=" + this.subtitle + ", icon=" + this.icon + ", onClick=" + this.onClick + ", onLongClick=" + this.onLongClick + ", dimmed=" + this.dimmed + ", key=" + this.key + ")";
   }
}
