/*
 * Converts monitoring statistics and plain key-value maps into maps of protobuf Value for gRPC
 * reporting. Domain enums first become fixed integer codes through the to...GrpcEnum functions,
 * then Any.toValue wraps each code, string, number or boolean in a Value, storing every number as
 * a double. MonitoringStatItem.toGrpcMap writes epg, source, connection and status every time, and
 * adds the nullable fields only when present.
 */
package com.zenrorio.proto

import com.google.protobuf.Value

/**
 * Long and Int are widened to double, so a Long above 2^53 loses precision; enum-like types send
 * their value field as a number, a Value passes through as is, and any other type, such as Float,
 * throws IllegalArgumentException.
 */
fun Any.toValue() : Value {
    return when(this) {
        is String -> Value.newBuilder().setStringValue(this).build()
        is Long -> Value.newBuilder().setNumberValue(this.toDouble()).build()
        is Int -> Value.newBuilder().setNumberValue(this.toDouble()).build()
        is Double -> Value.newBuilder().setNumberValue(this).build()
        is Boolean -> Value.newBuilder().setBoolValue(this).build()
        is ErrorType -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
        is ButtonPlace -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
        is AdsPlaceName -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
        is AdsPlaceType -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
        is NextEpisodeAutoPlay -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
        is Value -> this
        else -> throw IllegalArgumentException("Cannot map $this to Grpc Value")
    }
}

fun Map<String, Any?>.toGrpcMap(): Map<String, Value> {
    return this
        .filterValues {
            // Removes nulls and empty strings, which keeps the !! below from failing; e.g. {a="",
            // b=3, c=null} becomes {b=3.0}.
            when(it) {
                is String -> it.length > 0
                else -> it != null
            }
        }
        .mapValues { it.value!!.toValue() }
}

fun MonitoringStatItem.toGrpcMap(): Map<String, Value> {
    val result = mutableMapOf<String, Value>()
    // These four properties are non-null, so their keys always appear; e.g. source LIVE is sent as
    // 4.
    result["epg"] = epg.toEpgGrpcEnum().toValue()
    result["source"] = source.toSourceStateGrpcEnum().toValue()
    // A nullable field adds its key only when set, so an absent key means no value rather than
    // zero.
    sourceId?.run { result["sourceId"] = toValue() }
    playlist?.run { toPlaylistGrpcEnum()?.run { result["playlist"] = toValue() } }
    segment?.run { toSegmentGrpcEnum()?.run { result["segment"] = toValue() } }
    selectedBitrate?.run { result["selectedBitrate"] = toValue() }
    realBitrate?.run { result["realBitrate"] = toValue() }
    instantBitrate?.run { result["instantBitrate"] = toValue() }
    result["connection"] = connection.toConnectionGrpcEnum().toValue()
    result["status"] = status.toStatusGrpcEnum().toValue()
    return result
}

/**
 * Any state other than the three listed maps to 3.
 */
fun EpgState.toEpgGrpcEnum(): Int {
    return when (this) {
        EpgState.HAS_ALL_EPG -> 0
        EpgState.HAS_SCHEDULE_ONLY -> 1
        EpgState.HAS_CURRENT_FOLLOWING_ONLY -> 2
        else -> 3
    }
}

/**
 * Codes are not sequential; any other state, such as APPLICATION from PlayingState.Nothing,
 * becomes 7.
 */
fun SourceState.toSourceStateGrpcEnum(): Int {
    return when(this) {
        SourceState.CATCH_UP -> 5
        SourceState.LIVE -> 4
        SourceState.START_OVER -> 6
        SourceState.VOD -> 9
        else -> 7
    }
}

fun PlaylistState.toPlaylistGrpcEnum(): Int? {
    return when(this) {
        PlaylistState.PLAYLIST_OK -> 0
        PlaylistState.PLAYLIST_NOT_PARSED -> 1
        PlaylistState.PLAYLIST_NOT_DOWNLOADED_MEDIA -> 2
        PlaylistState.PLAYLIST_NOT_DOWNLOADED_MASTER -> 3
    }
}

fun SegmentState.toSegmentGrpcEnum(): Int? {
    return when(this) {
        SegmentState.SEGMENT_OK -> 0
        SegmentState.SEGMENT_NOT_DECRYPTED -> 1
        SegmentState.SEGMENT_NOT_DOWNLOADED -> 2
        SegmentState.SEGMENT_NO_CEK_KEY -> 3
    }
}

/**
 * Codes 2 and 3 are never produced here; unlisted network types map to 8.
 */
fun NetworkType.toConnectionGrpcEnum(): Int {
    return when(this) {
        NetworkType.ETHERNET -> 0
        NetworkType.WI_FI -> 1
        NetworkType.GSM_2G -> 4
        NetworkType.GSM_3G -> 5
        NetworkType.GSM_4G -> 6
        NetworkType.GSM_5G -> 7
        else -> 8
    }
}

fun BuildState.toStatusGrpcEnum(): Int {
    return when(this) {
        BuildState.RELEASE -> 0
        else -> 1
    }
}

fun PersonalOfficeAvailability.toLkGrpcEnum(): Int {
    return when(this) {
        PersonalOfficeAvailability.OK -> 0
        else -> 1
    }
}
