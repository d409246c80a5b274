/*
 * An immutable value that pairs a guid string with a DomainType, with data-class equality and
 * copy.
 */
package com.zenrorio.feature.main.viemodel

import com.zenrorio.walle.DomainType

data class DebugInfo(val guid: String, val domainType: DomainType)
