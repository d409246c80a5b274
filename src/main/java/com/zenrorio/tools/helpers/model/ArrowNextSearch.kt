/*
 * As a data class, two instances with equal link, pagination and name compare equal, and name
 * defaults to null.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.vod.model.Pagination

data class ArrowNextSearch(val searchLink: String, val pagination: Pagination?, val name: String? = null)
