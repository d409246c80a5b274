/*
 * PlayerError with a caller-given code and its message loaded from the msg_err_nogsop string
 * resource.
 */
package com.zenrorio.feature.player.error

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class PlayerErrorNoMdsException(override val code: Int) : PlayerError(code, ResourceHelper.getString(R.string.msg_err_nogsop))
