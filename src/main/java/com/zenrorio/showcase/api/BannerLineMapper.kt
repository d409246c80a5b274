/*
 * Converts one recommendations DTO into a banner by resolving its parameter from the response's
 * non-null included items through the gateway implementation.
 */
package com.zenrorio.showcase.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl

internal class BannerLineMapper(
    private val impl: ShowCaseGateWayImpl,
    private val item: Item.ReceiveArrayItem<DTORecommendations>
) {

    operator fun invoke(it: DTORecommendations): RecommendationImpl.Banner? {
        // The result is null when no parameter resolves, and a non-null recommendation that is not
        // a Banner makes the cast throw.
        return impl.getParam(it, item.included?.filterNotNull())?.let { param -> impl.toRecommendation(param) as RecommendationImpl.Banner? }
    }
}
