/*
 * Single-method callback; implementers must check the item's runtime type before casting.
 */
package com.App.gallery.utils;

/**
 * Hears a tap on one item of a gallery list; the item is an Album or a MediaItem.
 */
public interface OnItemClickListener {
    void onItemClick(Object item);
}
