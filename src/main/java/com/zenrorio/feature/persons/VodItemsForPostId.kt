/*
 * Holds a VodItems value together with a title and a post id as one immutable value.
 */
package com.zenrorio.feature.persons

import com.zenrorio.vod.model.VodItems

data class VodItemsForPostId(val vodItems: VodItems, val title: String, val postId: String)
