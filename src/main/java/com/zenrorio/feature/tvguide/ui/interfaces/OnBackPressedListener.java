/*
 * Single callback invoked on back press, returning a boolean result to its caller.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
