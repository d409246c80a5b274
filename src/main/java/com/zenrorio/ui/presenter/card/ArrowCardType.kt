/*
 * Selects which image request options size an ArrowCardPresenter card.
 */
package com.zenrorio.ui.presenter.card

enum class ArrowCardType {
    VERTICAL, HORIZONTAL, HORIZONTAL_LARGE
}
