/*
 * Builds sorted StreamQuality lists from ExoPlayer track groups and appends unencoded query
 * parameters to a Uri.Builder. Each track format is mapped by width, height and bitrate, then
 * ordered by ascending height.
 */
package com.zenrorio.exovideoplayer.extensions

import android.net.Uri
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup
import com.zenrorio.videoplayer.common.VideoQuality
import com.zenrorio.videoplayer.core.StreamQuality

fun TrackGroup.toStreamQualities(): List<StreamQuality> {
    val list: MutableList<StreamQuality> = ArrayList()

    for (i in 0 until length) {
        list.add(getFormat(i).toStreamQuality())
    }

    list.sortWith { q1, q2 ->
        when {
            q1.height < q2.height -> -1
            // Equal heights are ordered by bandwidth, so the lower bitrate of two 720p tracks
            // comes first.
            q1.height == q2.height -> q1.bandwidth - q2.bandwidth
            else -> 1
        }
    }

    return list
}


fun Format.toStreamQuality(): StreamQuality = VideoQuality(width, height, bitrate)

// Appends the parameter to the encoded query without encoding key or value
fun Uri.Builder.appendQueryParameterAsIs(key: String, value: String): Uri.Builder {
    // The current query is read back from a built and reparsed Uri. A missing query is treated as
    // empty, so no leading ampersand is added.
    val originUri = Uri.parse(build().toString())
    var query = originUri.encodedQuery ?: ""
    query += (if (query.isNotEmpty()) "&" else "") + "$key=$value"
    return encodedQuery(query)
}
