/*
 * Declares the show-case use case contract, mapping a Param to a ShowCaseResult.
 */
package com.zenrorio.showcase.serials

import com.zenrorio.common.UseCase
import com.zenrorio.showcase.serials.model.ShowCaseResult

interface GetShowCaseUseCase : UseCase<Param, ShowCaseResult>
