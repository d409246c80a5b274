package com.zenrorio.feature.statistic.pages.advertisement

/**
 * Keys each field by its property name and keeps null values as entries instead of dropping them.
 */
fun VastCommon.toMap(): Map<String, Any?> {
    return mapOf(
        "campaignId" to campaignId,
        "bannerId" to bannerId,
        "contentId" to contentId,
        "sequence" to sequence,
        "errorCode" to errorCode,
        "placeName" to placeName,
        "placeType" to placeType
    )
}
