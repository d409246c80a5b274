/*
 * Settings toggle entry whose state comes from the switchParam function, so it is read each time
 * it is invoked.
 */
package com.zenrorio.feature.settings.model

class SwitchItem(
    val name: String,
    val hint: String? = null,
    val switchParam: () -> Boolean
)
