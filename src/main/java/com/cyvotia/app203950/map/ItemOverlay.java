/*
 * Map overlay that keeps its items in a list and shows them all with a shared marker.
 */
package com.cyvotia.app203950.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {
    private final ArrayList items = new ArrayList();

    public ItemOverlay(Drawable marker) {
        // The marker's bounds are set so that its bottom center sits on each item's point.
        super(boundCenterBottom(marker));
    }

    public final void addItem(OverlayItem item) {
        this.items.add(item);
        // Calling populate after each add lets the overlay read size and createItem again; without
        // it the new item would not be shown.
        populate();
    }

    /**
     * Index must be between 0 and size() - 1, or the list throws.
     */
    protected final OverlayItem createItem(int index) {
        return (OverlayItem) this.items.get(index);
    }

    public final int size() {
        return this.items.size();
    }
}
