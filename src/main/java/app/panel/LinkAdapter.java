/*
 * Shows link tiles in a `RecyclerView` with stable ids. `items` holds a list of `TileItem`, and
 * each tile is bound to a `ListRowBinding` row held by `LinkViewHolder`. `getItemId` hands out ids
 * by tile key in order of first appearance and keeps them in `stableIds`, so a key keeps its id
 * when the list is replaced. Rows created here get a `ClickKeyListener`, so the centre, space and
 * enter keys can click them.
 */
package app.panel;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.ListRowBinding;
import app.home.ForwardingLongClickListener;
import app.list.ForwardingClickListener;

import de.calvador.motolauncher.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;

public final class LinkAdapter extends RecyclerView.Adapter {
    /**
     * Grows only: keys are added and never removed while the adapter lives.
     */
    public final HashMap stableIds;

    public LinkAdapter() {
        this.stableIds = new HashMap();
        // Stable ids may only be switched on before any observer is registered, so this is done in
        // the constructor.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        // `items` is typed `Object` and cast on each use; it must be a `List` of `TileItem`.
        return ((List) this.items).size();
    }

    @Override
    public final long getItemId(int position) {
        // Each tile key gets the next free id the first time it is seen.
        Object key = ((TileItem) ((List) this.items).get(position)).key;
        HashMap stableIds = this.stableIds;
        Object id = stableIds.get(key);
        if (id == null) {
            // The next id is the current map size. Keys a and b get 0 and 1; a later list [b, c]
            // keeps 1 for b and gives c 2.
            id = (long) stableIds.size();
            stableIds.put(key, id);
        }
        return ((Number) id).longValue();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinkViewHolder rowHolder = (LinkViewHolder) holder;
        final TileItem tile = (TileItem) ((List) this.items).get(position);
        ListRowBinding binding = rowHolder.binding;
        Drawable icon = tile.icon;
        TextView labelView = binding.label;
        ImageView iconView = binding.icon;
        labelView.setText(tile.label);
        boolean dimmed = tile.dimmed;
        View row = binding.root;
        // A dimmed tile gets the muted text colour and a 35% icon alpha.
        labelView.setTextColor(row.getContext().getColor(dimmed ? R.color.on_surface_muted : R.color.on_surface));
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        iconView.setAlpha(dimmed ? 0.35f : 1.0f);
        String subtitle = tile.subtitle;
        TextView subtitleView = binding.subtitle;
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle != null ? View.VISIBLE : View.GONE);
        // A read-only adapter makes rows non-focusable. The flag is read only here, so a change
        // shows after the rows are bound again.
        row.setFocusable(!this.readOnly);
        row.setOnClickListener(new ForwardingClickListener(4, tile));
        Function0 onLongClick = tile.onLongClick;
        // Holders are recycled, so the long-click listener and flag are cleared when a tile has no
        // action. Otherwise the row would keep the previous tile's handler.
        if (onLongClick != null) {
            row.setOnLongClickListener(new ForwardingLongClickListener(onLongClick, 1));
        } else {
            row.setOnLongClickListener(null);
            row.setLongClickable(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListRowBinding binding = ListRowBinding.inflate(LayoutInflater.from
                (parent.getContext()), parent);
        View row = binding.root;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(row, "getRoot(...)");
        row.setOnKeyListener(new ClickKeyListener());
        return new LinkViewHolder(binding);
    }

    public boolean readOnly = false;
    public Object items = kotlin.collections.CollectionsKt.emptyList();
}
