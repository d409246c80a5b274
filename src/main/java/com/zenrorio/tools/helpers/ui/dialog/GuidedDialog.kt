package com.zenrorio.tools.helpers.ui.dialog

interface GuidedDialog{
    /**
     * Default keys; implementers can override them to keep different dialogs' results apart.
     */
    fun getBundleKey(): String = "BUNDLE_KEY"

    fun getRequestKey(): String = "REQUEST_KEY"
}
