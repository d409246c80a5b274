/*
 * Turns integer codes back into enum constants by scanning each enum's values() in declaration
 * order and returning the first constant whose value matches the receiver, or null when no
 * constant matches.
 */
package com.zenrorio.proto

fun Int.toEpgState() : EpgState? {
    EpgState.values().forEach {
        if(it.value == this) return it
    }
    return null
}

fun Int.toSourceState() : SourceState? {
    SourceState.values().forEach {
        if(it.value == this) return it
    }
    return null
}

fun Int.toBuildState() : BuildState? {
    BuildState.values().forEach {
        if(it.value == this) return it
    }
    return null
}

/**
 * Playlist and segment states match on code rather than value.
 */
fun Int.toPlaylistState() : PlaylistState? {
    PlaylistState.values().forEach {
        if(it.code == this) return it
    }
    return null
}

fun Int.toSegmentState() : SegmentState? {
    SegmentState.values().forEach {
        if(it.code == this) return it
    }
    return null
}

fun Int.toPersonalOfficeAvailability() : PersonalOfficeAvailability? {
    PersonalOfficeAvailability.values().forEach {
        if(it.value == this) return it
    }
    return null
}

fun Int.toNetworkType() : NetworkType? {
    NetworkType.values().forEach {
        if(it.value == this) return it
    }
    return null
}
