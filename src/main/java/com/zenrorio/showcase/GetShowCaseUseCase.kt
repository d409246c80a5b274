package com.zenrorio.showcase

import com.zenrorio.common.UseCase
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult

/**
 * Loads the home, VOD or serials show case chosen by Param.
 */
interface GetShowCaseUseCase : UseCase<Param, ShowCaseResult>
