/*
 * Turns banner interactions into analytics events and channel-open requests. Each send method
 * builds one event object and hands it to statisticSender, choosing the event kind from the
 * constructor's bannerType or filling it from a channel looked up through channelsProvider.
 * onChannelClicked looks a channel up the same way and publishes it on playerChannel for an
 * observer to open; nothing is published when the lookup yields no ChannelItem.
 */
package com.zenrorio.feature.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.util.architecture.SingleLiveEvent

import org.koin.core.component.KoinComponent

class BannerFragmentViewModel(
    private val bannerType: BannerType = BannerType.BASIC,
    private val channelsProvider: ChannelsProvider,
    private val statisticSender: StatisticSender
) : ViewModel(), KoinComponent {

    private val _playerChannel: MutableLiveData<ChannelItem> = SingleLiveEvent<ChannelItem>()
    val playerChannel: LiveData<ChannelItem> = _playerChannel

    data class OpenChannelResult(
        val channel: ChannelItem, val position: Int
    )

    fun sendVodBannerClickedEvent(id: String, position: Int, selectedPosition: Int) {
        statisticSender.sendStatistic(
            if (bannerType == BannerType.BASIC) {
                // BASIC banners pass id, then selectedPosition, then position, which is not the
                // order of this method's parameters.
                StatisticGroupVod.VodGroupWithAttributes.HomePageBannerFeed(id, selectedPosition, position)
            } else StatisticGroupVod.UiBannerVod(
                when (bannerType) {
                    // VOD maps to FILMS; every other non-BASIC type falls to SERIALS.
                    BannerType.VOD -> ButtonPlace.FILMS
                    else -> ButtonPlace.SERIALS
                }, id
            )
        )
    }

    fun onChannelClicked(channelId: String?) {
        (channelsProvider.getChannelByMdsId(channelId) as? ChannelItem)?.let {
            // postValue may be called from any thread; observers receive the channel on the main
            // thread.
            _playerChannel.postValue(it)
        }

    }

    fun sendIPTVBannerProgramEvent(showId: String?, position: Int) {
        statisticSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.HomePageBannerFeed(
                showId,
                null,
                position
            )
        )
    }

    fun sendIPTVBannerChannelEvent(channelId: String?, position: Int) {
        // contentId stays null when the lookup returns null, so the event still goes out carrying
        // only the position.
        statisticSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.HomePageBannerFeed(
                null,
                channelsProvider.getChannelByMdsId(channelId)?.contentId,
                position
            )
        )
    }
}
