package com.zenrorio.android.bigtv.api.model.ui

/**
 * Every field is required and non-null; equality compares all seven values.
 */
data class BigTvDataItem(
    val id: String,
    val catId: Int,
    val vcId: Int,
    val vcVersion: Int,
    val accountName: String,
    val tmSec: String,
    val channelId: Long
)
