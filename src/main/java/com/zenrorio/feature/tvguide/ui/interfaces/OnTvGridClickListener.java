package com.zenrorio.feature.tvguide.ui.interfaces;

import com.zenrorio.feature.tvguide.model.TvGuidClickAction;

/**
 * Receives the click actions of the TV guide grids (channel play, program play or replay, content
 * card and the other TvGuidClickAction kinds).
 */
public interface OnTvGridClickListener {
    public void onClick(TvGuidClickAction action);
}
