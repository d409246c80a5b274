/*
 * Defines a closed set of value types that each hold a few identifiers, an optional display name
 * and sometimes boolean flags or a nested Parcelable, so they can be placed in Android Bundles and
 * Intents. Every variant implements Parcelable by hand. Its writeToParcel writes the fields one
 * after another, and its CREATOR.createFromParcel reads them back in the same order and with the
 * same types. A Parcel has no field tags and is read strictly in sequence, so the two methods of
 * each variant must stay in step whenever a field is added, removed or reordered.
 */
package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.search.model.ProgramGroupHeader
import com.zenrorio.service.model.ItemType

/**
 * Because the class is sealed, every subtype is declared here, so a `when` over GridPayload can be
 * exhaustive without an else branch, and adding a variant makes those sites fail to compile until
 * it is handled.
 */
sealed class GridPayload : Parcelable {

    /**
     * Parcel layout: name as a nullable string, then feedId.
     */
    data class GridCatchup(
            val name: String?,
            val feedId: String) : GridPayload() {

        /**
         * Returns 0 because no field holds a file descriptor, and every describeContents below
         * returns 0 for the same reason.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeString(feedId)
            }
        }

        /**
         * Naming the companion CREATOR makes Kotlin expose a static CREATOR field on GridCatchup,
         * which is where the Android framework looks for the factory when unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<GridCatchup> {
            override fun createFromParcel(parcel: Parcel): GridCatchup {
                // The first string read becomes name and the second feedId. The !! turns a missing
                // feedId into a NullPointerException instead of a null in a non-null field.
                // writeToParcel always writes a non-null feedId, so this only fails on a parcel
                // not written by this class.
                return GridCatchup(parcel.readString(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GridCatchup?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class GridVOD(
            val name: String?,
            val feedId: String,
            val isSerials: Boolean = false) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeString(feedId)
                // A boolean is stored as an int flag, 1 for true and 0 for false, and the reader
                // maps any non-zero value to true.
                writeInt(if (isSerials) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridVOD> {
            override fun createFromParcel(parcel: Parcel): GridVOD {
                // For example, a parcel holding ("Films", "42", 1) comes back as GridVOD(name =
                // "Films", feedId = "42", isSerials = true).
                return GridVOD(parcel.readString(), parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GridVOD?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike most variants here, the required identifier comes first: link, then name, then the
     * flag.
     */
    data class GridMoreInfoVod(val link: String,
                               val name: String?,
                               val isSerials: Boolean = false) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(link)
                writeString(name)
                writeInt(if (isSerials) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridMoreInfoVod> {
            override fun createFromParcel(parcel: Parcel): GridMoreInfoVod {
                // link is read with !! because it was written first and is non-null. Reordering
                // these reads without changing writeToParcel would put name into link.
                return GridMoreInfoVod(parcel.readString()!!, parcel.readString(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GridMoreInfoVod?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class GridProgramGroup(
            val groupLink: String,
            val name: ProgramGroupHeader
    ) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(groupLink)
                // writeParcelable records the header's class name ahead of its contents, so the
                // reader can find the matching CREATOR.
                writeParcelable(name, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridProgramGroup> {
            override fun createFromParcel(parcel: Parcel): GridProgramGroup {
                // The class loader of GridProgramGroup is passed so ProgramGroupHeader can be
                // resolved. The !! relies on writeToParcel having written a non-null header, which
                // the non-null field type ensures.
                return GridProgramGroup(parcel.readString()!!, parcel.readParcelable<ProgramGroupHeader>(GridProgramGroup::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<GridProgramGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout: name, groupId, isSerials, isArrowNext, with both flags stored as ints in that
     * order.
     */
    data class GridGenre(
            val name: String?,
            val groupId: String,
            val isSerials: Boolean = false,
            val isArrowNext: Boolean = false) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeString(groupId)
                writeInt(if (isSerials) 1 else 0)
                writeInt(if (isArrowNext) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridGenre> {
            override fun createFromParcel(parcel: Parcel): GridGenre {
                // The two readInt calls are positional: the first becomes isSerials and the second
                // isArrowNext. Swapping either the writes or these arguments silently exchanges
                // the flags rather than failing.
                return GridGenre(parcel.readString(), parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GridGenre?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds no identifier, only a display name and the flag, so two instances with an equal name
     * and flag compare equal under data class equality.
     */
    data class GridMyFilms(
            val name: String?,
            val isSerials: Boolean = false) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeInt(if (isSerials) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridMyFilms> {
            override fun createFromParcel(parcel: Parcel): GridMyFilms {
                return GridMyFilms(parcel.readString(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GridMyFilms?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The only field is a nullable name, and a null survives the round trip because both
     * writeString and readString accept null.
     */
    data class GridWatchHistory(
            val name: String?) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridWatchHistory> {
            override fun createFromParcel(parcel: Parcel): GridWatchHistory {
                return GridWatchHistory(parcel.readString())
            }

            override fun newArray(size: Int): Array<GridWatchHistory?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Has the same single nullable-name layout as GridWatchHistory, so only the type tells the two
     * apart in a `when`.
     */
    data class GridFavorite(
            val name: String?) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridFavorite> {
            override fun createFromParcel(parcel: Parcel): GridFavorite {
                return GridFavorite(parcel.readString())
            }

            override fun newArray(size: Int): Array<GridFavorite?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * All three fields are non-null and are written in the order header, personId, postId, so each
     * read uses !! in that order.
     */
    data class GridPersonVods(
            val header: String,
            val personId: String,
            val postId: String) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(header)
                writeString(personId)
                writeString(postId)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridPersonVods> {
            override fun createFromParcel(parcel: Parcel): GridPersonVods {
                return GridPersonVods(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GridPersonVods?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout: header, serviceId, the ItemType constant's name, then periods as a nested
     * Parcelable.
     */
    data class GridEntireService(
            val header: String?,
            val serviceId: String,
            val itemType: ItemType,
            val periods: SubscriptionPeriodsModel?) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(header)
                writeString(serviceId)
                // The enum is stored by constant name rather than ordinal, so reordering ItemType
                // constants does not change what is read. ItemType.valueOf throws
                // IllegalArgumentException if the stored name matches no constant.
                writeString(itemType.name)
                // periods may be null. In that case writeParcelable writes a null marker and
                // readParcelable returns null, so the reader keeps the value nullable and uses no
                // !!.
                writeParcelable(periods, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridEntireService> {
            override fun createFromParcel(parcel: Parcel): GridEntireService {
                // The reads follow the write order: header, serviceId, itemType name, periods. The
                // last read uses this class's loader to resolve SubscriptionPeriodsModel.
                return GridEntireService(parcel.readString(), parcel.readString()!!, ItemType.valueOf(parcel.readString()!!), parcel.readParcelable(GridEntireService::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<GridEntireService?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Has the same layout as GridCatchup, a nullable name followed by a required feedId, but is
     * its own variant, so a `when` over GridPayload handles it separately.
     */
    data class GridVodCollection(
            val name: String?,
            val feedId: String) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeString(feedId)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridVodCollection> {
            override fun createFromParcel(parcel: Parcel): GridVodCollection {
                return GridVodCollection(parcel.readString(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GridVodCollection?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * position is written and read as a plain Int with no range check, so any value, including a
     * negative one, survives the round trip unchanged.
     */
    data class GridVodCollectionItems(
            val name: String?,
            val collectionId: String,
            val position: Int) : GridPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(name)
                writeString(collectionId)
                writeInt(position)
            }
        }

        companion object CREATOR : Parcelable.Creator<GridVodCollectionItems> {
            override fun createFromParcel(parcel: Parcel): GridVodCollectionItems {
                return GridVodCollectionItems(parcel.readString(), parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<GridVodCollectionItems?> {
                return arrayOfNulls(size)
            }
        }
    }
}
