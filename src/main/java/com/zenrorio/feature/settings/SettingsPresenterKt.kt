@file:JvmName("SettingsPresenterKt")

package com.zenrorio.feature.settings

/**
 * Zero-based, so 3 refers to the fourth item.
 */
const val profileAddCardBindingActionPosition: Int = 3
