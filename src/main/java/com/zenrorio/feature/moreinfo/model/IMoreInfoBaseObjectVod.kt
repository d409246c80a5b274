package com.zenrorio.feature.moreinfo.model

/**
 * VOD more-info object that also exposes its identifier through getId.
 */
interface IMoreInfoBaseObjectVod : IMoreInfoVod, IMoreInfoObject{
    fun getId(): String
}
