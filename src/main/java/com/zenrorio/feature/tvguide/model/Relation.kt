/*
 * Empty JSON:API resource of type "categories" with no fields of its own.
 */
package com.zenrorio.feature.tvguide.model

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "categories")
class Relation : Resource()
