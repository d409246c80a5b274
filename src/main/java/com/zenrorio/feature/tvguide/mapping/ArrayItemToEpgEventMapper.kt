/*
 * Declares a mapper from a DTOProgram array response item to a list of EpgEvent models.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram

interface ArrayItemToEpgEventMapper :
    Mapper<Item.ReceiveArrayItem<DTOProgram>, List<EpgEvent>>
