/*
 * Extension functions that write and read more-info objects, sync events and reg items under fixed
 * Bundle keys. Writers change the receiver and return it, so calls can be chained, and each reader
 * must use the same key string as its writer.
 */
package com.zenrorio.tools.helpers.mapping

import android.os.Bundle
import android.os.Parcelable
import com.zenrorio.feature.moreinfo.model.IMoreInfoObject
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.model.RegItem

fun Bundle.toMoreInfoBundle(type: VodType, data: IMoreInfoObject): Bundle {
    putSerializable("type", type)
    putParcelable("infoObject", data)
    return this
}

fun Bundle.toMoreInfoBundle(infoObject: IMoreInfoObject): Bundle {
    putParcelable("infoObject", infoObject)
    return this
}

fun Bundle.removeMoreInfo(): Bundle = this.apply { remove("infoObject") }

/**
 * The caller chooses T, and the value is read back from the same "infoObject" key the writers use.
 */
fun <T : Parcelable> Bundle.toMoreInfoObject() = getParcelable<T>("infoObject")


/**
 * A null receiver gives null instead of throwing.
 */
fun Bundle?.toSyncEvent() = this?.getParcelable<SyncEvent>("syncevent")

fun Bundle.toRegItemBundle(regItem: RegItem): Bundle = this.apply { putParcelable("reg_item", regItem) }
fun Bundle.getRegItem() = getParcelable<RegItem>("reg_item")
