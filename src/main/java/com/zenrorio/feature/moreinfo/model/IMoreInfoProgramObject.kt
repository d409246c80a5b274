/*
 * More-info object for a program that may carry an EPG event.
 */
package com.zenrorio.feature.moreinfo.model

import com.zenrorio.tv.model.EpgEvent

interface IMoreInfoProgramObject : IMoreInfoObject {
    val epgEvent: EpgEvent?
}
