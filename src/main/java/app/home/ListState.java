package app.home;

import androidx.lifecycle.b1_2;

public final class ListState extends b1_2 {
    /**
     * -1 means nothing is selected; the state starts empty.
     */
    public int selectedIndex = -1;
    public Object state;

    public ListState() {
        x2.p_2 empty = x2.p_2.g;
        this.state = empty;
    }
}
