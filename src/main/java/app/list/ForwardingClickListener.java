package app.list;

import android.view.View;

import app.panel.TileItem;

/**
 * Row click listener of LinkAdapter (kind 4, the only kind the project creates): a click runs the
 * tile's onClick action.
 */
public final class ForwardingClickListener implements View.OnClickListener {
    public final int kind;
    public final TileItem tile;

    public ForwardingClickListener(int kind, TileItem tile) {
        this.kind = kind;
        this.tile = tile;
    }

    @Override
    public final void onClick(View view) {
        this.tile.onClick.invoke();
    }
}
