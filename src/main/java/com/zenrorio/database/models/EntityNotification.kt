/*
 * Notification row stored by Room under serviceId and passed between Android components as a
 * Parcelable, written and read field by field in one fixed order.
 */
package com.zenrorio.database.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField
import kotlinx.serialization.Serializable

@Entity
@Serializable
data class EntityNotification(
    var channelName: String = "",
    var startTime: Long = 0,
    var title: String = "",
    @PrimaryKey
    var serviceId: String = ""
) : Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * This write order must match the constructor argument order read back in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(channelName)
            writeLong(startTime)
            writeString(title)
            writeString(serviceId)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EntityNotification> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Each !! throws NullPointerException if its string slot in the parcel holds null.
                EntityNotification(readString()!!, readLong(), readString()!!, readString()!!)
            }
            
            override fun newArray(size: Int): Array<EntityNotification?> {
                return arrayOfNulls(size)
            }
        }
    }
}
