/*
 * Maps numeric codes to enum entries, and valueOf(Int) falls back to OTHER for unknown codes, so 5
 * gives OTHER.
 */
package com.zenrorio.feature.player.error

enum class PlayerErrors(val code:Int){
	DRM_UNDEFINED(code = -1),
	GSOP_ERROR_CONNECTION_STATE(code = 6),
	GSOP_ERROR_NOT_AUTH(code = 7),
	OTHER(code = 404);

	companion object{
		private val map = values().associateBy { it.code }
		fun valueOf(code: Int) = map[code] ?: OTHER
	}
}
