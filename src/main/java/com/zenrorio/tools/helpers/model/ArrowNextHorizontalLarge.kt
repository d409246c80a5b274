/*
 * Carries the same payload as ArrowNext; only this distinct subclass type marks it.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridPayload

class ArrowNextHorizontalLarge(data: GridPayload) : ArrowNext(data)
