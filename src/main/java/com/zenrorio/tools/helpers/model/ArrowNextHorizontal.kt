/*
 * Adds no state of its own, so callers can tell it apart from other ArrowNext kinds only by its
 * type.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridPayload

class ArrowNextHorizontal(data: GridPayload): ArrowNext(data)
