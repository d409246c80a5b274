package com.zenrorio.vod.model.relation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Relationships of a "vod-metadata" resource, as ids. A relation that the response left out gives
 * null.
 */
public interface VodRelationMetadata {
    @NonNull
    String getShowId();

    @Nullable
    String getParentMetadata();

    @Nullable
    List<String> getEpisodes();

    @Nullable
    List<String> getSeasons();

    @Nullable
    List<String> getRecommendations();

    @Nullable
    List<String> getStaff();
}
