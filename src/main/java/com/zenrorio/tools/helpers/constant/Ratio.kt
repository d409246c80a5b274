/*
 * OverlayFragment subtype with no state; its instances carry no data beyond their type.
 */
package com.zenrorio.tools.helpers.constant

class Ratio : OverlayFragment()
