/*
 * Deserializes a show's relationship block and exposes only the related ids through the
 * V1ShowRelation getters. Each JSON key holds either one relationship object or a list of them.
 * Any key missing from the payload defaults to null.
 */
package com.zenrorio.v1.model

import com.zenrorio.common.serialization.relation.ListRelationShipData
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class V1ShowRelationImpl(
    @SerialName("season")
    private val _season: RelationShipData? = null,
    @SerialName("staff")
    private val _staff: ListRelationShipData? = null,
    @SerialName("awards")
    private val _awards: ListRelationShipData? = null,
    @SerialName("ratings")
    private val _ratings: ListRelationShipData? = null,
    @SerialName("genres")
    private val _genres: ListRelationShipData? = null,
    @SerialName("countries")
    private val _countires: ListRelationShipData? = null
) : V1ShowRelation {

    /**
     * Each getter maps the data again on every access. A season missing at any level yields null
     * rather than throwing.
     */
    override val season: String? get() = _season?.data?.id
    /**
     * A present relation whose data is null gives an empty list, the same as an absent key. Ids
     * keep the payload's order.
     */
    override val staff: List<String> get() = _staff?.data?.map { it.id }.orEmpty()
    override val awards: List<String> get() = _awards?.data?.map { it.id }.orEmpty()
    override val ratings: List<String> get() = _ratings?.data?.map { it.id }.orEmpty()
    override val genres: List<String> get() = _genres?.data?.map { it.id }.orEmpty()
    override val countires: List<String> get() = _countires?.data?.map { it.id }.orEmpty()

}
