/*
 * JSON:API "countries" resource whose name attribute serves both the Country getter and toString,
 * which returns null when name is unset.
 */
package com.zenrorio.feature.moreinfo.model;

import com.zenrorio.contentcard.model.Country;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "countries")
public class DTOCountry extends Resource implements Country {

    public String name;

    @Override
    public String getName() {
        return name;
    }
    @Override
    public String toString(){
        return name;
    }
}
