/*
 * Describes one channel as a kotlinx.serialization model, mapping hyphenated keys such as "dvb-id"
 * onto Kotlin properties like snt.
 */
package com.zenrorio.tv.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name, isRadio and lcn have no default, so decoding fails when any of them is absent; every
 * other field may be missing and then becomes null.
 */
@Serializable
data class AttrChannel(
    val name: String,
    val description: String? = null,
    @SerialName("banner-url") val bannerUrl: String? = null,
    @SerialName("stream-url") val streamUrl: String? = null,
    @SerialName("catchup-url") val catchupUrl: String? = null,
    @SerialName("dvb-id") val snt: DvbId? = null,
    @SerialName("content-id") val contentId: String? = null,
    @SerialName("is-radio-channel") val isRadio: Boolean,
    val lcn: Int,
    val position: Int? = null,
    @SerialName("timezones") val timeZones: List<String>? = null,
    val visible: Boolean? = null,
    @SerialName("is-new") val isNew: Boolean? = null,
    @SerialName("stream-url-exist") val streamUrlExist: Boolean? = null,
    @SerialName("added-to-favorites-at") val addedToFavoriteAt:String? = null
)
