/*
 * Supplies default keys under which dialogs publish and read their fragment results.
 */
package com.zenrorio.tools.helpers.ui.dialog

interface GuidedDialog{
    val bundleKey: String
        get() = "BUNDLE_KEY"

    val requestKey: String
        get() = "REQUEST_KEY"
}
