/*
 * Lists button placements, each paired with a fixed integer code.
 */
package com.zenrorio.proto

enum class ButtonPlace(val value: Int) {

    FILMS(1),
    CONTENT_CARD(2),
    MY_FILMS(3),
    CONTENT_GRID(4),
    PAYMENT (5),
    PLAYER_MANAGE_ROW(6),
    MY_BOUGHT(7),
    SERIALS(8);
}
