/*
 * Carries an email and mobile phone pair, each defaulting to an empty string.
 */
package com.zenrorio.feature.pay.pages.tariff

class BillingInputField(val email: String = "", val mobilePhone: String = "")
