/*
 * Holds the park screen's views: the ten digit keys key0 to key9, the clear and delete keys, and
 * the parkDots and parkPrompt text views. It only keeps references passed to its constructor and
 * does no inflation or lookup, so whoever builds it must supply every view.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of activity_park, as a generated view binding would hold them.
 */
public final class ParkBinding {
    public final LinearLayout root;
    public final TextView key0;
    public final TextView key1;
    public final TextView key2;
    public final TextView key3;
    public final TextView key4;
    public final TextView key5;
    public final TextView key6;
    public final TextView key7;
    public final TextView key8;
    public final TextView key9;
    public final TextView keyClear;
    public final TextView keyDelete;
    public final TextView parkDots;
    public final TextView parkPrompt;

    /**
     * Arguments come in field order, and each reference is stored as given, with no null check.
     */
    public ParkBinding(LinearLayout root, TextView key0, TextView key1, TextView key2, TextView key3, TextView key4, TextView key5, TextView key6, TextView key7, TextView key8, TextView key9, TextView keyClear, TextView keyDelete, TextView parkDots, TextView parkPrompt) {
        this.root = root;
        this.key0 = key0;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
        this.key9 = key9;
        this.keyClear = keyClear;
        this.keyDelete = keyDelete;
        this.parkDots = parkDots;
        this.parkPrompt = parkPrompt;
    }
}
