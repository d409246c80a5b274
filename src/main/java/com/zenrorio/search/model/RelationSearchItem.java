package com.zenrorio.search.model;

import androidx.annotation.Nullable;

/**
 * Ids and links a search result points to; each is null when the result has no such relation.
 * Declared with getters, so Kotlin reads them as properties (metadataId, channelId, ...).
 */
public interface RelationSearchItem {
    @Nullable
    String getMetadataId();

    @Nullable
    String getProgramId();

    @Nullable
    String getChannelId();

    @Nullable
    String getShowId();

    @Nullable
    String getProgramLink();
}
