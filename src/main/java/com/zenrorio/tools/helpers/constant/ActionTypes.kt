/*
 * Enum with two values telling an OK action from a cancel action.
 */
package com.zenrorio.tools.helpers.constant

enum class ActionTypes { ACTION_OK, ACTION_CANCEL }
