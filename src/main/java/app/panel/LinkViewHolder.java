/*
 * Holds the inflated `ListRowBinding` of one link row, so `LinkAdapter` can rebind its views.
 */
package app.panel;

import app.binding.ListRowBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class LinkViewHolder extends RecyclerView.ViewHolder {
    public final ListRowBinding binding;

    public LinkViewHolder(ListRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
