/*
 * Models the items of a subscription screen as a closed set of Parcelable kinds: titled text
 * blocks (Details), price or trial options tied to an optional OfferItem (Period), and tappable
 * buttons (ClickableSubscriptionItem). Each concrete kind writes its own fields to a Parcel in a
 * fixed order, and its CREATOR reads them back in that same order. No kind tag is written here, so
 * a reader must use the matching subclass's CREATOR. FullDetials nests Advantage records by
 * writing a count first and then each record's fields.
 */
package com.zenrorio.feature.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferItem

sealed class SubscriptionItem: Parcelable {

    sealed class Details: SubscriptionItem() {

        /**
         * Nullable here although both subclasses narrow it to String, so code holding only a
         * Details must still handle null.
         */
        abstract val title: String?

        data class ShortDetails(
            override val title: String
        ): Details() {
            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<ShortDetails> = object : Parcelable.Creator<ShortDetails> {
                    override fun createFromParcel(source: Parcel): ShortDetails =
                        ShortDetails(source.readString()!!)
                    override fun newArray(size: Int): Array<ShortDetails?> = arrayOfNulls(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
            }
        }


        data class FullDetials(
            override val title: String,
            val description: String?,
            val cover: String?,
            val advantages: List<Advantage>
        ): Details() {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<FullDetials> = object : Parcelable.Creator<FullDetials> {

                    override fun createFromParcel(source: Parcel): FullDetials {
                        val title = source.readString()!!
                        val description = source.readString()
                        val cover = source.readString()
                        // Count written by writeToParcel just before the list; for example, 2
                        // means two Advantage records follow, each read from the current position.
                        // A count of 0 gives an empty list.
                        val advangatesSize = source.readInt()
                        val advantages = (0 until advangatesSize)
                            .map { Advantage.CREATOR.createFromParcel(source) }

                        return FullDetials(title, description, cover, advantages)
                    }

                    override fun newArray(size: Int): Array<FullDetials?> = arrayOfNulls(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.apply {
                    writeString(title)
                    writeString(description)
                    writeString(cover)
                    // The size must come before the items so that createFromParcel knows how many
                    // Advantage records to read.
                    writeInt(advantages.size)
                    advantages.forEach {
                        // Writes each Advantage inline rather than with writeParcelable, so no
                        // class name is stored and the reader calls Advantage.CREATOR directly.
                        it.writeToParcel(dest, flags)
                    }
                }
            }
        }
    }

    sealed class Period: SubscriptionItem() {

        /**
         * Declared on both period kinds, so callers can reach the offer without knowing which kind
         * they hold.
         */
        abstract val offerItem: OfferItem?

        data class SubscriptionPeriod(
            val period: String,
            val discount: String?,
            val totalPrice: String,
            val oldPrice: String?,
            override val offerItem: OfferItem?
        ): Period() {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SubscriptionPeriod> = object : Parcelable.Creator<SubscriptionPeriod> {

                    // Argument order mirrors writeToParcel; period and totalPrice must be non-null
                    // or the !! throws.
                    override fun createFromParcel(source: Parcel): SubscriptionPeriod {
                        return SubscriptionPeriod(
                            source.readString()!!,
                            source.readString(),
                            source.readString()!!,
                            source.readString(),
                            source.readParcelable(SubscriptionPeriod::class.java.classLoader)
                        )
                    }

                    override fun newArray(size: Int): Array<SubscriptionPeriod?> = arrayOfNulls(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.apply {
                    writeString(period)
                    writeString(discount)
                    writeString(totalPrice)
                    writeString(oldPrice)
                    // writeParcelable stores the class name and accepts null, and readParcelable
                    // with this class loader turns that back into an OfferItem or null.
                    writeParcelable(offerItem, flags)
                }
            }
        }

        data class TryAndBuy(
            val freeDuration: String,
            val autoProlongInfo: String,
            override val offerItem: OfferItem?
        ): Period() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<TryAndBuy> = object : Parcelable.Creator<TryAndBuy> {

                    override fun createFromParcel(source: Parcel): TryAndBuy {
                        return TryAndBuy(
                            source.readString()!!,
                            source.readString()!!,
                            source.readParcelable(TryAndBuy::class.java.classLoader)
                        )
                    }

                    override fun newArray(size: Int): Array<TryAndBuy?> = arrayOfNulls(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.apply {
                    writeString(freeDuration)
                    writeString(autoProlongInfo)
                    writeParcelable(offerItem, flags)
                }
            }
        }
    }

    sealed class ClickableSubscriptionItem: SubscriptionItem() {
        data class ActionButton(
            val name: String,
        ): ClickableSubscriptionItem() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ActionButton> = object : Parcelable.Creator<ActionButton> {
                    override fun createFromParcel(source: Parcel): ActionButton = ActionButton(source.readString()!!)
                    override fun newArray(size: Int): Array<ActionButton?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.apply {
                    writeString(name)
                }
            }
        }

        /**
         * A singleton with no fields, so reading it back returns this same instance.
         */
        object BackButton: ClickableSubscriptionItem() {
            @JvmField
            val CREATOR: Parcelable.Creator<BackButton> = object : Parcelable.Creator<BackButton> {
                // Reads and discards the int that writeToParcel wrote, which keeps the Parcel
                // position in step.
                override fun createFromParcel(source: Parcel): BackButton = BackButton.also {
                    source.readInt()
                }
                override fun newArray(size: Int): Array<BackButton?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Paired with the readInt in createFromParcel; changing one side without the other
                // would shift every later read from the same Parcel.
                dest.writeInt(1)
            }
        }


    }
}
