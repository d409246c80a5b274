/*
 * Volume change direction, either increase or decrease.
 */
package com.zenrorio.tools.helpers.constant

enum class Volume { INCREASE, DECREASE }
