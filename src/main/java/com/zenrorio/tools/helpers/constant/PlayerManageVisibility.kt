/*
 * Three visibility states: fully shown, partly shown or hidden.
 */
package com.zenrorio.tools.helpers.constant

enum class PlayerManageVisibility {
    SHOWED, PARTIAL_SHOWED, HIDE;
}
