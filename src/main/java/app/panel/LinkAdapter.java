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

/**
 * Adapter for tile rows. items is read as a List of TileItem, and ids stay stable per tile key.
 */
public final class LinkAdapter extends RecyclerView.Adapter {
    public final HashMap stableIds;

    public LinkAdapter() {
        this.stableIds = new HashMap();
        // Stable ids can only be switched on before any observer registers, which is why this
        // happens in the constructor.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return ((List) this.items).size();
    }

    @Override
    public final long getItemId(int i) {
        // Each tile key gets the next free id the first time it is seen.
        Object key = ((TileItem) ((List) this.items).get(i)).key;
        HashMap stableIds = this.stableIds;
        Object id = stableIds.get(key);
        if (id == null) {
            // The next id is the map's size, so keys get 0, 1, 2… in first-seen order. Entries are
            // never removed here, so an id is never reused.
            id = (long) stableIds.size();
            stableIds.put(key, id);
        }
        return ((Number) id).longValue();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
        final TileItem tileItem = (TileItem) ((List) this.items).get(i);
        ListRowBinding binding = linkViewHolder.binding;
        Drawable drawable = tileItem.icon;
        TextView textView = binding.label;
        ImageView imageView = binding.icon;
        textView.setText(tileItem.label);
        boolean z = tileItem.dimmed;
        TextView textView2 = binding.label;
        View view = binding.root;
        // Dimmed tiles get the muted text colour and a 0.35 icon alpha.
        textView2.setTextColor(view.getContext().getColor(z ? R.color.on_surface_muted : R.color.on_surface));
        imageView.setImageDrawable(drawable);
        // A missing icon or subtitle is hidden (GONE) rather than left as an empty gap.
        imageView.setVisibility(drawable != null ? 0 : 8);
        imageView.setAlpha(z ? 0.35f : 1.0f);
        String str = tileItem.subtitle;
        TextView textView3 = binding.subtitle;
        textView3.setText(str);
        textView3.setVisibility(str != null ? 0 : 8);
        // Read-only lists keep rows unfocusable, but the click listener is still set.
        view.setFocusable(!this.readOnly);
        view.setOnClickListener(new ForwardingClickListener(4, tileItem));
        Function0 onLongClick = tileItem.onLongClick;
        if (onLongClick != null) {
            view.setOnLongClickListener(new ForwardingLongClickListener(onLongClick, 1));
        } else {
            // Rows are recycled, so a tile without a long-click action must clear the listener a
            // previous tile left behind.
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ListRowBinding binding = ListRowBinding.inflate(LayoutInflater.from
                (viewGroup.getContext()), viewGroup);
        View view = binding.root;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        // Lets keyboard keys click the focused row.
        view.setOnKeyListener(new ClickKeyListener());
        return new LinkViewHolder(binding);
    }

    public boolean readOnly = false;
    public Object items = kotlin.collections.CollectionsKt.emptyList();
}
