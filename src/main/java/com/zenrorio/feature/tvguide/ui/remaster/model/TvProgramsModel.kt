/*
 * Groups the program rows with an integer currentProgram value for one list.
 */
package com.zenrorio.feature.tvguide.ui.remaster.model

internal data class TvProgramsModel(
    val currentProgram: Int,
    val programs: List<TvProgramModel>
)
