/*
 * Lists purchase action kinds, each with a numeric id used as a GuidedAction id; the companion
 * lookups turn a Long or Int id back into a kind, or null when none matches.
 */
package com.zenrorio.feature.pay.guided.action

enum class BuyActionType(val id: Long) {
    ACTION_OFFER_BUY(0L),
    ACTION_OFFER_RENT(1L),
    ACTION_SUBSCRIPTION(2L),
    ACTION_TITLE(4L),
    ACTION_BALLANCE(5L);


    companion object {
        fun valueOf(id: Long): BuyActionType? {
            for (type in values()) {
                if (type.id == id) {
                    return type
                }
            }
            return null
        }

        fun valueOf(id: Int): BuyActionType? = valueOf(id.toLong())
    }

}
