/*
 * Callback reporting which TvGridClass area received focus, optionally with extra category
 * arguments.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

public interface OnTvGridFocusChangeListener {
    public void onFocusChange(TvGridClass tvGridClass);

    public void onFocusChange(TvGridClass tvGridClass, Object... categoryParameters);
}
