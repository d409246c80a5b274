/*
 * Builds player intents and bridges LifecycleOwner to Activity or Fragment behaviour. Player
 * launches go through setPlayerConf, which writes the tv and catchup flags. toLiveIntent adds the
 * channel and category, plus replay data when an event is given.
 */
package com.zenrorio.tools.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

fun Intent.toLiveIntent(
    channel: Channel,
    epgEvent: EpgEvent? = null,
    categoryId: String,
    categoryType: CategoryType
): Intent {
    // is_catchup is always false here; is_replay is set only when an event is given.
    return setPlayerConf(isTv = true).apply {
        putExtra("channel", channel)
        putExtra("category", CategoryItem(categoryId, categoryType))
        epgEvent?.let { event ->
            putExtra("is_replay", true)
            // The event is wrapped as PlayerEpgEvent before being stored as an extra.
            putExtra("epgevent", PlayerEpgEvent(event))
        }
    }
}

/**
 * Mutates the receiver in place and returns it, so calls can be chained.
 */
fun Intent.setPlayerConf(isTv: Boolean, isCatchup: Boolean = false): Intent {
    putExtra("is_tv", isTv)
    putExtra("is_catchup", isCatchup)
    return this
}

/**
 * A Fragment yields null when not attached; owners that are neither Activity nor Fragment also
 * give null.
 */
fun LifecycleOwner.context(): Context? {
    return when (this) {
        is Activity -> this
        is Fragment -> context
        else -> null
    }
}

/**
 * Any other owner launches nothing. The launcher must already be registered through one of the
 * registration helpers.
 */
fun LifecycleOwner.startActivityForResult(
    intent: Intent,
    resultLauncher: ActivityResultLauncher<Intent>
) {
    when (val owner = this) {
        is Activity -> resultLauncher.launch(intent)
        is Fragment -> resultLauncher.launch(intent)
    }
}
