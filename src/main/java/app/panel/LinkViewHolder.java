package app.panel;

import app.binding.ListRowBinding;

import i1.h1_2;

/**
 * Keeps the row binding so rebinding needs no new view lookups.
 */
public final class LinkViewHolder extends h1_2 {
    public final ListRowBinding binding;

    public LinkViewHolder(ListRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
