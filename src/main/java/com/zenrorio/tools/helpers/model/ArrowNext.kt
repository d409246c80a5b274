/*
 * Open base that holds one GridPayload; its subclasses differ only by type.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridPayload

open class ArrowNext(
    val payload: GridPayload
)
