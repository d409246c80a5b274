/*
 * Screen-opening helpers that start live playback of a channel, show a promotion fragment over the
 * current screen, and open the more-info screen. The EPG-event form of showContentCard builds a
 * more-info bundle and hands it to the bundle form, which starts ActivityMoreInfo with that bundle
 * as extras.
 */
package com.zenrorio.tools.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.zenrorio.App
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.promotion.PromotionFragment
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.constant.Categories
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

fun runPlayerForChannel(
    activity: Activity,
    channel: ChannelItem,
    category: String? = null,
) {
    val prepareUtil = PlayerPrepareUtil(activity)
    // The channel must be a Channel for this cast to succeed. Category falls back to the ALL
    // category, and a result launcher is passed only when the activity provides one.
    prepareUtil.startPlayLive(
        channel as Channel,
        category ?: Categories.ALL.value,
        (activity as? ActivityStartForResultLauncher)?.activityLauncher
    )
}

private const val topTranslationZ = 1

fun openPromotion(
    supportFragmentManager: FragmentManager,
    promotionRoot: View,
    promotion: RecommendationImpl.Banner.Promotion,
    description: String?
) {
    // The promotion opens only when it has a poster or a non-empty description; otherwise nothing
    // happens.
    if (promotion.posterUrl.isNotEmpty() || !description.isNullOrEmpty()) {
        // Raising the container's Z to 1 draws the promotion above its sibling views.
        promotionRoot.translationZ = topTranslationZ.toFloat()
        // Adding to the back stack lets a back press pop the promotion again.
        supportFragmentManager.beginTransaction().replace(
            promotionRoot.id,
            PromotionFragment.getInstance(promotion),
            "PromotionFragment"
        ).addToBackStack("PromotionFragment").commit()
    }
}

fun showContentCard(activity: Activity, epgEvent: EpgEvent) {
    showContentCard(
        activity,
        Bundle().toMoreInfoBundle(
            VodType.EPG_EVENT, MoreInfoProgressTvProgramObjectImpl(
                PlayerEpgEvent(epgEvent),
                App.instance.channelsProvider.getAllCategoryKey(),
                null
            )
        )
    )
}

fun showContentCard(activity: Activity, bundle: Bundle) {
    val intent = Intent(activity, ActivityMoreInfo::class.java)
    intent.putExtras(bundle)
    activity.startActivity(intent)
}
