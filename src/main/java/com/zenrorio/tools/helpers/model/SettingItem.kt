/*
 * Pairs a Settings entry with the enabled state it starts in.
 */
package com.zenrorio.tools.helpers.model

data class SettingItem(
    val setting: Settings,
    val defaultEnabledState: Boolean
)
