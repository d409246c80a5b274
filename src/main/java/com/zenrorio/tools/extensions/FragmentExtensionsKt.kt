/*
 * Gives fragments the same callback-based result registration as the activity version, returning a
 * launcher for an Intent. AndroidX requires registering before the fragment is created.
 */
package com.zenrorio.tools.extensions

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

typealias ResultCallback = (result: ActivityResult) -> Unit

fun Fragment.registerForActivityResult(onActivityResult: ResultCallback): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResult(result) }
}
