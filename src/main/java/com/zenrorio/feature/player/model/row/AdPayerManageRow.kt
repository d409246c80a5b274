/*
 * Leanback row with no header, told apart from other player rows only by its type.
 */
package com.zenrorio.feature.player.model.row

class AdPayerManageRow : BasePlayerRow(null) {
}
