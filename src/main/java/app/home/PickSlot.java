package app.home;

/**
 * Value type. Two picks for the same slot compare equal, and hashCode matches equals.
 */
public final class PickSlot implements PickMode {
    public final int slot;

    public PickSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PickSlot)) {
            return false;
        }
        PickSlot pickSlot = (PickSlot) obj;
        return this.slot == pickSlot.slot;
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
