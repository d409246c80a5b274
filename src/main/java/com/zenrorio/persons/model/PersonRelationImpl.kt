/*
 * Decodes relationship references with kotlinx.serialization, each key holding an optional
 * ListRelationShipData, and exposes them through PersonRelation as plain id lists rebuilt on every
 * access.
 */
package com.zenrorio.persons.model

import com.zenrorio.common.serialization.relation.ListRelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonRelationImpl(
        @SerialName("awards")
        private val _awards: ListRelationShipData? = null,
        @SerialName("trivial-data")
        private val _trivialData: ListRelationShipData? = null,
        @SerialName("links")
        private val _links: ListRelationShipData? = null,
        @SerialName("staff")
        private val _staff: ListRelationShipData? = null,
        @SerialName("images")
        private val _images: ListRelationShipData? = null,
) : PersonRelation {
    /**
     * A missing key or null data list gives an empty list, never null; otherwise each entry
     * becomes its id in decoded order, and the four getters below follow the same rule.
     */
    override val awards: List<String> get() = _awards?.data?.map { it.id } ?: listOf()
    override val trivialData: List<String> get() = _trivialData?.data?.map { it.id } ?: listOf()
    override val links: List<String> get() = _links?.data?.map { it.id } ?: listOf()
    override val staff: List<String> get() = _staff?.data?.map { it.id } ?: listOf()
    override val images: List<String> get() = _images?.data?.map { it.id } ?: listOf()
}
