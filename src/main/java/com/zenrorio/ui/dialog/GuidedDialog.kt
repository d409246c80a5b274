/*
 * Default keys the factory uses to listen for and read results.
 */
package com.zenrorio.ui.dialog

interface GuidedDialog {
    val requestKey: String
        get() = "REQUEST_KEY"

    val bundleKey: String
        get() = "BUNDLE_KEY"
}
