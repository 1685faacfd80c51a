package app.panel;

import android.view.View;

/**
 * Row click listener of LinkAdapter: a click runs the tile's onClick action.
 */
public final class ForwardingClickListener implements View.OnClickListener {
    public final TileItem tile;

    public ForwardingClickListener(TileItem tileItem) {
        this.tile = tileItem;
    }

    @Override
    public final void onClick(View view) {
        this.tile.onClick.invoke();
    }
}
