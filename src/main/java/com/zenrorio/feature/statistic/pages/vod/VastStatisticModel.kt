/*
 * Flattens a VastCommon into a map keyed by property names, keeping nulls and enum values as they
 * are; position is left out.
 */
package com.zenrorio.feature.statistic.pages.vod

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
