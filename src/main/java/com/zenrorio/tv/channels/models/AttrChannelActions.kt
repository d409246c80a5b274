/*
 * Marks channel action data as sharing the CommonActions contract.
 */
package com.zenrorio.tv.channels.models

import com.zenrorio.vod.actions.model.CommonActions

interface AttrChannelActions : CommonActions
