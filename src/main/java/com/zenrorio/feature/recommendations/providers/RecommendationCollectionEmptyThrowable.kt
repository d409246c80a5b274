/*
 * A Throwable that carries only a message, with no cause.
 */
package com.zenrorio.feature.recommendations.providers

class RecommendationCollectionEmptyThrowable(message: String) : Throwable(message)
