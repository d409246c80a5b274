/*
 * Declares a file-private payload argument key within the dialog package.
 */
package com.zenrorio.tools.helpers.ui.dialog

private const val PAYLOAD = "payload"
