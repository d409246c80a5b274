package com.zenrorio.feature.launcher

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * An activity that lends its registered launcher to its fragments, so screens they start (the
 * player, grids) report their result back to this activity.
 */
interface ActivityStartForResultLauncher {
    val activityLauncher: ActivityResultLauncher<Intent>
}
