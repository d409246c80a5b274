/*
 * Contract that converts one feed item DTO into a domain item, or null when it cannot be mapped.
 */
package com.zenrorio.service.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.service.model.items.dto.ServicePackageFeedItemsDTOImpl

interface MapFeedItemDtoToFeedItemDomain : Mapper<ServicePackageFeedItemsDTOImpl, ServicePackageItem?>
