/*
 * The four values OnTvGridFocusChangeListener passes to identify a grid area.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

public enum TvGridClass {
    CATEGORY,
    CHANNELS,
    PROGRAMS,
    NOTIFICATION
}
