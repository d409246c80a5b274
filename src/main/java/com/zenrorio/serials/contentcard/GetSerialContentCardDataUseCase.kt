package com.zenrorio.serials.contentcard

import com.zenrorio.common.UseCase
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl

/**
 * Loads the content card of a VOD metadata id with its seasons, recommendations, show and ratings;
 * null when the metadata is of a type the card does not show.
 */
interface GetSerialContentCardDataUseCase : UseCase<GetSerialContentCardDataUseCase.Param, SerialContentDataImpl?> {

    data class Param(val id: String) : UseCase.Param
}
