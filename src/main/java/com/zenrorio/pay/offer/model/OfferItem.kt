/*
 * Models the two kinds of offer that are decoded from JSON with kebab-case keys and passed between
 * Android components as Parcelables. The sealed base exposes only totalPrice and campaignType, so
 * callers can read those from any offer and use a `when` to reach each variant's other fields.
 * Each variant is Parcelize-generated, kotlinx-serializable and an implementation of its own offer
 * interface, so one instance serves decoding, parceling and that interface's consumers.
 */
package com.zenrorio.pay.offer.model

import android.os.Parcelable
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.pay.subscription.type.CampaignTypeSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealing makes a `when` over OfferItem exhaustive once it covers every direct subclass, so adding
 * a variant forces those `when`s to gain a branch.
 */
sealed class OfferItem : Parcelable {

    /**
     * Both variants read this from the "total-price" key, which is separate from "price". It has
     * no default, so JSON without that key fails to decode.
     */
    abstract val totalPrice: Double
    /**
     * Both variants default this to null, so an offer without a "campaign-type" key decodes with
     * null here. Present values are decoded by CampaignTypeSerializer instead of CampaignType's
     * own serializer.
     */
    abstract val campaignType: CampaignType?

    @Parcelize
    @Serializable
    data class OfferSubscriptionOfferItemImpl(
        @SerialName("offer-id")
        override val offerId: String,
        @SerialName("offer-description")
        override val offerDescription: String,
        @SerialName("content-code")
        override val contentCode: String,
        @SerialName("content-name")
        override val contentName: String = "",
        @SerialName("duration")
        override val duration: String,
        override val price: Double,
        @SerialName("total-price")
        override val totalPrice: Double,
        @SerialName("previous-price")
        override val previousPrice: Double? = null,
        @SerialName("discount-percent")
        override val discountPercent: Double? = null,
        @SerialName("auto-prolong-offer-id")
        override val autoProlongOfferId: String? = null,
        @SerialName("auto-prolong-offer-name")
        override val autoProlongOfferName: String? = null,
        @SerialName("auto-prolong-offer-price")
        override val autoProlongOfferPrice: Double? = null,
        @SerialName("auto-prolong-offer-duration")
        override val autoProlongOfferDuration: String? = null,
        @SerialName("campaign-id")
        override val campaignId: String? = null,
        @SerialName("campaign-name")
        override val campaignName: String? = null,
        @SerialName("campaign-description")
        override val campaignDescription: String? = null,
        @SerialName("campaign-detail-description")
        override val campaignDetailDescription: String? = null,
        @SerialName("campaign-type")
        @Serializable(with = CampaignTypeSerializer::class)
        override val campaignType: CampaignType? = null,
        @SerialName("campaign-conditions")
        override val campaignConditions: List<String> = emptyList(),
    ) : OfferItem(), OfferSubscriptionOfferItem

    /**
     * Keys without a SerialName, such as price and quality, are matched by property name.
     * Offer-id, offer-description, content-code, price, total-price and
     * monetization-model-description have no default, so decoding fails if any is absent.
     */
    @Parcelize
    @Serializable
    data class OfferGroupOfferItemImpl(
        @SerialName("offer-id")
        override val offerId: String,
        @SerialName("offer-description")
        override val offerDescription: String,
        @SerialName("content-code")
        override val contentCode: String,
        @SerialName("content-id")
        override val contentId: String? = null,
        @SerialName("content-name")
        override val contentName: String = "",
        @SerialName("purchase-type")
        override val purchaseType: String? = null,
        override val price: Double,
        @SerialName("total-price")
        override val totalPrice: Double,
        @SerialName("monetization-model-description")
        override val monetizationModelDescription: String,
        override val quality: String = "",
        @SerialName("quality-description")
        override val qualityDescription: String? = null,
        @SerialName("offer-text")
        override val offerText: String? = null,
        @SerialName("service-name")
        override val serviceName: String = "",
        @SerialName("service-id")
        override val serviceId: String = "",
        @SerialName("campaign-type")
        @Serializable(with = CampaignTypeSerializer::class)
        override val campaignType: CampaignType? = null,
    ) : OfferItem(), OfferGroupOfferItem
}
