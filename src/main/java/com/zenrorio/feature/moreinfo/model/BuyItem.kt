/*
 * Models the item offered on a purchase screen as a sealed hierarchy: a film, a serial (a film
 * with per-season offers) or a channel. Each item carries offer groups, balance data and an auth
 * flag. Film, serial and channel items implement Parcelable by hand, so each constructor that
 * takes a Parcel must read fields in exactly the order its writeToParcel writes them. Nullable
 * numbers and lists go out as an int flag (0 for null, 1 for present) followed by the value.
 * Season entries use generated parcelling, and toContentType maps each concrete item to a
 * ContentType.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.model.attributes.SeasonActionImpl
import kotlinx.parcelize.Parcelize

sealed class BuyItem: Parcelable {
	/**
	 * Only FilmBuyItem overrides this. Channel items always report null, and so do serial items,
	 * because SerialBuyItem passes no breadCrumb to its parent.
	 */
	open val breadCrumb: String? = null
	abstract val reloadActionsId: String
	abstract val poster: String?
	abstract val title: String?
	abstract val offerGroups: List<OfferGroupImpl>?
	abstract val balanceMessage: String?
	abstract val balance: Double?
	abstract val needAuth: Boolean
	abstract val description: String

	sealed class VodBuy : BuyItem() {
		open class FilmBuyItem(override val reloadActionsId: String,
		                       override val description: String,
		                       override val balance: Double? = null,
		                       override val balanceMessage: String?,
		                       override val offerGroups: List<OfferGroupImpl>?,
		                       override val poster: String?,
		                       override val title: String?,
		                       override val breadCrumb: String? = null,
		                       override val needAuth: Boolean = false
		) : VodBuy() {

			/**
			 * Reads the layout writeToParcel writes: id, description, flagged balance, balance
			 * message, flagged count-prefixed offer groups, poster, title, bread crumb, auth flag.
			 * A null id, description or offer group entry throws NullPointerException via !!.
			 */
			constructor(parcel: Parcel) : this(
				parcel.readString()!!,
					parcel.readString()!!,
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
					ArrayList<OfferGroupImpl>(size).also { list ->
						for (i in 0 until size) {
							list.add(parcel.readParcelable<OfferGroupImpl>(FilmBuyItem::class.java.classLoader)!!)
						}
					}
				},
				parcel.readString(),
					parcel.readString(),
					parcel.readString(),
				parcel.readInt() != 0)

			/**
			 * Example: a balance of 9.5 writes 1 then 9.5, while a null balance writes only 0.
			 * Three offer groups write 1, then 3, then each group in turn.
			 */
			override fun writeToParcel(dest: Parcel, flags: Int) {
				dest.writeString(reloadActionsId)
				dest.writeString(description)
				val balance = this.balance
				if (balance == null) {
					dest.writeInt(0)
				} else {
					dest.writeInt(1)
					dest.writeDouble(balance)
				}
				dest.writeString(balanceMessage)
				val offerGroups = this.offerGroups
				if (offerGroups == null) {
					dest.writeInt(0)
				} else {
					dest.writeInt(1)
					dest.writeInt(offerGroups.size)
					for (offer in offerGroups) {
						dest.writeParcelable(offer, flags)
					}
				}
				dest.writeString(poster)
				dest.writeString(title)
				dest.writeString(breadCrumb)
				dest.writeInt(if(needAuth) 1 else 0)
			}

			override fun describeContents(): Int {
				return 0
			}

			/**
			 * Naming the companion CREATOR gives the class the static CREATOR field that Android
			 * looks up when unparcelling.
			 */
			companion object CREATOR : Parcelable.Creator<FilmBuyItem> {
				override fun createFromParcel(parcel: Parcel): FilmBuyItem {
					return FilmBuyItem(parcel)
				}

				override fun newArray(size: Int): Array<FilmBuyItem?> {
					return arrayOfNulls(size)
				}
			}

		}

		/**
		 * Inherits FilmBuyItem's fields and describeContents but keeps its own parcel layout,
		 * which omits the bread crumb and adds the flagged season list before the auth flag.
		 */
		class SerialBuyItem(reloadActionsId: String,
		                    description: String,
		                    balance: Double? = null,
		                    balanceMessage: String?,
		                    offerGroups: List<OfferGroupImpl>?,
		                    poster: String?,
		                    title: String?,
		                    val seasonBuyItems: List<SeasonOfferItem>?,
		                    needAuth: Boolean = false) :
			FilmBuyItem(reloadActionsId, description, balance, balanceMessage, offerGroups, poster, title, needAuth = needAuth) {

			/**
			 * Must mirror the writeToParcel below, not the parent's layout. Seasons are read in a
			 * nullable, count-prefixed block, the same way as offer groups.
			 */
			constructor(parcel: Parcel) : this(
				parcel.readString()!!,
					parcel.readString()!!,
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
					ArrayList<OfferGroupImpl>(size).also { list ->
						for (i in 0 until size) {
							list.add(parcel.readParcelable<OfferGroupImpl>(SerialBuyItem::class.java.classLoader)!!)
						}
					}
				},
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
					ArrayList<SeasonOfferItem>(size).also { list ->
						for (i in 0 until size) {
							// Reads the same layout SeasonOfferItem writes: id, nullable season number, action
							list.add(SeasonOfferItem(parcel.readString()!!,
								if (parcel.readInt() == 0) null else parcel.readInt(),
								parcel.readParcelable<SeasonActionImpl>(SeasonOfferItem::class.java.classLoader)))
						}
					}
				},
				parcel.readInt() != 0)

			override fun writeToParcel(dest: Parcel, flags: Int) {
				dest.writeString(reloadActionsId)
				dest.writeString(description)
				val balance = this.balance
				if (balance == null) {
					dest.writeInt(0)
				} else {
					dest.writeInt(1)
					dest.writeDouble(balance)
				}
				dest.writeString(balanceMessage)
				val offerGroups = this.offerGroups
				if (offerGroups == null) {
					dest.writeInt(0)
				} else {
					dest.writeInt(1)
					dest.writeInt(offerGroups.size)
					for (offer in offerGroups) {
						dest.writeParcelable(offer, flags)
					}
				}
				dest.writeString(poster)
				dest.writeString(title)
				if (seasonBuyItems == null) {
					dest.writeInt(0)
				} else {
					dest.writeInt(1)
					dest.writeInt(seasonBuyItems.size)
					for (season in seasonBuyItems) {
						// Writes each season with its generated parceller so that the inline reads
						// in the Parcel constructor line up with it.
						season.writeToParcel(dest, flags)
					}
				}

				dest.writeInt(if(needAuth) 1 else 0)

			}

			/**
			 * Shadows the parent's CREATOR so that a parcelled serial comes back as a
			 * SerialBuyItem with its seasons.
			 */
			companion object CREATOR : Parcelable.Creator<SerialBuyItem> {
				override fun createFromParcel(parcel: Parcel): SerialBuyItem {
					return SerialBuyItem(parcel)
				}

				override fun newArray(size: Int): Array<SerialBuyItem?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	/**
	 * The channel layout orders fields differently from films, with description last. Description
	 * defaults to an empty string when not passed.
	 */
	class ChannelBuyItem(override val reloadActionsId: String,
	                     override val poster: String?,
	                     override val title: String?,
	                     override val offerGroups: List<OfferGroupImpl>?,
	                     override val balanceMessage: String?,
	                     override val balance: Double?,
	                     override val needAuth: Boolean,
	                     override val description: String = ""
	                     ) : BuyItem() {

		/**
		 * Reads in writeToParcel's order: id, poster, title, flagged offer groups, balance
		 * message, flagged balance, auth flag, description.
		 */
		constructor(parcel: Parcel) : this(
			parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
				ArrayList<OfferGroupImpl>(size).also { list ->
					for (i in 0 until size) {
						list.add(parcel.readParcelable<OfferGroupImpl>(ChannelBuyItem::class.java.classLoader)!!)
					}
				}
			},
				parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readDouble(),
				parcel.readInt() != 0,
			parcel.readString()!!
			)

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(reloadActionsId)
			dest.writeString(poster)
			dest.writeString(title)
			if (offerGroups == null) {
				dest.writeInt(0)
			} else {
				dest.writeInt(1)
				dest.writeInt(offerGroups.size)
				for (offer in offerGroups) {
					dest.writeParcelable(offer, flags)
				}
			}

			dest.writeString(balanceMessage)
			if (balance == null) {
				dest.writeInt(0)
			} else {
				dest.writeInt(1)
				dest.writeDouble(balance)
			}
			dest.writeInt(if(needAuth) 1 else 0)
			dest.writeString(description)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<ChannelBuyItem> {
			override fun createFromParcel(parcel: Parcel): ChannelBuyItem {
				return ChannelBuyItem(parcel)
			}

			override fun newArray(size: Int): Array<ChannelBuyItem?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * Parcelled by the Parcelize plugin. SerialBuyItem writes and reads it inline within its own
	 * parcel.
	 */
	@Parcelize
	data class SeasonOfferItem(val id: String, val seasonNumber: Int?, val seasonAction: SeasonActionImpl?) : Parcelable

}

fun BuyItem.toContentType(): ContentType {
	// SerialBuyItem is tested before FilmBuyItem because it is a FilmBuyItem subclass; in the
	// reverse order, serials would map to FILM. The sealed hierarchy lets when cover all cases
	// without an else branch.
	return when (this) {
		is BuyItem.ChannelBuyItem -> ContentType.CHANNEL
		is BuyItem.VodBuy.SerialBuyItem -> ContentType.SERIAL
		is BuyItem.VodBuy.FilmBuyItem -> ContentType.FILM
	}
}
