/*
 * Lets an activity register for a result by passing a plain callback, hiding the
 * StartActivityForResult contract. The returned launcher is what the caller later launches with an
 * Intent.
 */
package com.zenrorio.tools.extensions

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

typealias OnActivityResult = (result: ActivityResult) -> Unit

/**
 * AndroidX requires this registration before the activity reaches STARTED, so call it during
 * creation.
 */
fun FragmentActivity.registerForActivityResult(onActivityResult: OnActivityResult): ActivityResultLauncher<Intent> {
    return registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onActivityResult(result) }
}
