/*
 * Serializable meta that wraps a single page description of type PageImpl.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable

@Serializable
class MetaPage(val page: PageImpl) : SerialMeta()
