/*
 * JSON:API "persons" resource that carries only a public name attribute.
 */
package com.zenrorio.feature.moreinfo.model;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "persons")
public class DTOPerson extends Resource {

    public String name;
}
