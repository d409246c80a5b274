package com.zenrorio.feature.moreinfo.model

import android.os.Parcelable

/**
 * Whatever a more-info card is opened for (a VOD, a program, a search result). It travels to the
 * card in a Bundle (see toMoreInfoBundle), so every kind is Parcelable.
 */
interface IMoreInfoObject : Parcelable
