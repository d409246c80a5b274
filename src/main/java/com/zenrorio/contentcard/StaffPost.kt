/*
 * Lists staff roles, each paired with a display label, and maps a label back to its role,
 * returning UNDEFINED when no label matches.
 */
package com.zenrorio.contentcard

enum class StaffPost(var postName: String) {
    UNDEFINED(""),
    STAFF_ACTOR("Актер"),
    STAFF_DIRECTOR("Режиссер"),
    STAFF_SCREENWRITER("Сценарист"),
    STAFF_PRODUCER("Продюсер"),
    STAFF_COMPOSER("Композитор"),
    STAFF_EDITOR("Монтажер"),
    STAFF_SHOWMAN("Ведущий"),
    STAFF_COMMENTATOR("Комментатор"),
    STAFF_GUEST("Гость");


    companion object {
        /**
         * Compares labels exactly, case included, in declaration order and returns the first role
         * that matches.
         */
        fun valueOfPostName(postName: String): StaffPost {
            StaffPost.values().forEach { staffPost ->
                if (staffPost.postName == postName) {
                    return staffPost
                }
            }
            return UNDEFINED
        }
    }
}
