/*
 * Promotion resource read from JSON:API promotions, with banner-url and image-url mapped onto
 * Kotlin properties, and also Parcelable so it can pass between Android components. The Parcel
 * constructor reads bannerUrl, imageUrl and caption in the same order that writeToParcel writes
 * them.
 */
package com.zenrorio.feature.showcase.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "promotions")
class DTOPromotion() : Resource(), Parcelable {

    @Json(name = "banner-url")
    var bannerUrl: String? = null

    @Json(name = "image-url")
    var imageUrl: String? = null
    /**
     * Must be set before writeToParcel is called, since reading an unset lateinit throws.
     */
    lateinit var caption: String

    constructor(bannerUrl: String, imageUrl: String) : this() {
        this.bannerUrl = bannerUrl
        this.imageUrl = imageUrl
    }

    constructor(parcel: Parcel) : this() {
        bannerUrl = parcel.readString()
        imageUrl = parcel.readString()
        // A null caption string becomes empty, because caption is non-null.
        caption = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(caption)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DTOPromotion> {
        override fun createFromParcel(parcel: Parcel): DTOPromotion {
            return DTOPromotion(parcel)
        }

        override fun newArray(size: Int): Array<DTOPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
