/*
 * Pairs a GridPayload with a runtime Class token for T.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.feature.grid.GridPayload

open class ArrowNextTyped<T>(
    val clazz: Class<T>,
    val payload: GridPayload
)
