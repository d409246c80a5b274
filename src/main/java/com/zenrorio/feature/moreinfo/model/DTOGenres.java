/*
 * JSON:API "genres" resource whose name attribute serves both the Genre getter and toString, which
 * returns null when name is unset.
 */
package com.zenrorio.feature.moreinfo.model;

import com.zenrorio.vod.model.Genre;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "genres")
public class DTOGenres extends Resource implements Genre {
    public String name;

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }
}
