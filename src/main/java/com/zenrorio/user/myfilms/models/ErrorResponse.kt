/*
 * Serializable wrapper that holds the list of errors returned in an error body.
 */
package com.zenrorio.user.myfilms.models

import kotlinx.serialization.Serializable

@Serializable
class ErrorResponse (val errors: List<MdsError>)
