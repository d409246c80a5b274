/*
 * Declares the mapper that builds domain feeds from feed DTOs plus one flat list of item DTOs
 * belonging to all feeds.
 */
package com.zenrorio.service.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.model.items.dto.ServicePackageFeedItemsDTOImpl

internal interface ServicePackageDtoToServicePackageMapper :
    Mapper<ServicePackageDtoToServicePackageMapper.Param, List<ServicePackageFeed>> {
    /**
     * Items in included are linked to feeds in feedItems by feed id.
     */
    data class Param(
        val feedItems: List<ServicePackageFeedsDTOImpl>,
        val included: List<ServicePackageFeedItemsDTOImpl>
    )
}
