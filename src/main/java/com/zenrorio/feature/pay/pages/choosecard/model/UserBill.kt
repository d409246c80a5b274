/*
 * Declares a class with an empty constructor and no members.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

class UserBill() {

}
