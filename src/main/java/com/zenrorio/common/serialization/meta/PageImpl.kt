/*
 * Serializable Page whose before and after strings default to null when omitted.
 */
package com.zenrorio.common.serialization.meta

import com.zenrorio.watch.model.Page
import kotlinx.serialization.Serializable

@Serializable
class PageImpl(
    override val before: String? = null,
    override val after: String? = null) : Page
