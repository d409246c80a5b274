/*
 * Models what is being paid for, either a subscription or a film, as Parcelable values that can be
 * passed between Android components. Each subclass writes its fields in a fixed order, and its
 * CREATOR reads them back in that same order, so the two must change together. Enums travel as
 * their names, and the nullable balance travels behind a presence flag.
 */
package com.zenrorio.feature.pay.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferItem

sealed class PayItem : Parcelable {

    abstract val contentType: ContentType

    abstract val offerItem: OfferItem?

    abstract val balance: Double?

    enum class SubscriptionType {
        TRY_AND_BUY,
        SUBSCRIPTION
    }

    data class Subscription(
        override val offerItem: OfferItem?,
        override val balance: Double?,
        val subscriptionType: SubscriptionType,
        override val contentType: ContentType
    ) : PayItem() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(offerItem, flags)
            // A null balance is written as flag 0 alone, while 12.5 is written as flag 1 followed
            // by 12.5; createFromParcel mirrors this by reading the double only after a nonzero
            // flag.
            if (balance == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(balance)
            }
            dest.writeString(subscriptionType.name)
            dest.writeString(contentType.name)
        }

        companion object CREATOR : Parcelable.Creator<Subscription> {

            override fun createFromParcel(parcel: Parcel): Subscription {
                // Reads in write order: the offer, the balance flag and value, then the two enum
                // names. valueOf throws if a name is unknown, and !! throws if a string is
                // missing.
                return Subscription(
                    parcel.readParcelable(Subscription::class.java.classLoader),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    SubscriptionType.valueOf(parcel.readString()!!),
                    ContentType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Subscription?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class FilmItem(
        val filmId: String,
        override val contentType: ContentType,
        override val offerItem: OfferItem? = null,
        override val balance: Double?
    ) : PayItem() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The field order here differs from Subscription: the film id and content type come
            // first, then the offer and the balance.
            dest.writeString(filmId)
            dest.writeString(contentType.name)
            dest.writeParcelable(offerItem, flags)
            if (balance == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(balance)
            }
        }

        companion object CREATOR : Parcelable.Creator<FilmItem> {

            override fun createFromParcel(parcel: Parcel): FilmItem {
                return FilmItem(
                    parcel.readString()!!,
                    ContentType.valueOf(parcel.readString()!!),
                    parcel.readParcelable(FilmItem::class.java.classLoader),
                    if (parcel.readInt() == 0) null else parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<FilmItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
