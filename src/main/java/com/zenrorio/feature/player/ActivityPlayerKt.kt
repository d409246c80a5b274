/*
 * Holds the STREAM_DATA bundle key shared by player launch code.
 */
@file:JvmName("ActivityPlayerKt")

package com.zenrorio.feature.player

const val STREAM_DATA = "STREAM_DATA"
