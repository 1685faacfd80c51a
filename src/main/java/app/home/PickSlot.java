/*
 * Pick mode for filling one favorite slot. Equality and hash depend only on the slot index, so
 * PickSlot(2) equals another PickSlot(2).
 */
package app.home;

public final class PickSlot implements PickMode {
    public final int slot;

    public PickSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PickSlot)) {
            return false;
        }
        PickSlot otherPick = (PickSlot) other;
        return this.slot == otherPick.slot;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.slot);
    }

    @Override
    public final String toString() {
        return "PickSlot(slot=" + this.slot + ")";
    }
}
