package com.zenrorio.feature.moreinfo.model

/**
 * VOD more-info object that also exposes its identifier through id.
 */
interface IMoreInfoBaseObjectVod : IMoreInfoVod, IMoreInfoObject{
}
