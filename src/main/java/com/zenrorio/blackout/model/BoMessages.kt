/*
 * Closed set of message codes: four fixed singletons, and one class that carries a replace key and
 * an optional date.
 */
package com.zenrorio.blackout.model

sealed class BoMessages(val code: String) {

    object BoText1 : BoMessages("BO-Text-1")
    object BoText2 : BoMessages("BO-Text-2")
    object BoText3 : BoMessages("BO-Text-3")
    object BoText4 : BoMessages("BO-Text-4")
    class BoText5(val replaceKey: String, val date: String?) : BoMessages("BO-Text-5")
}
