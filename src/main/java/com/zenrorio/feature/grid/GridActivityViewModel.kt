/*
 * Turns grid screen events into statistic records sent through StatisticSender. It also exposes
 * back clicks as two separate LiveData streams, one for the on-screen button and one for the
 * remote control. Connection and signal state come from AbstractSignalCheckViewModel, which is
 * built from the injected OttSignalStatusHelper.
 */
package com.zenrorio.feature.grid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.util.architecture.SingleLiveEvent

class GridActivityViewModel(ottSignalStatusHelper: OttSignalStatusHelper, private val statisticSender: StatisticSender) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * The mutable events stay private. The LiveData views below let observers read them, so only
     * uiBtnBackClicked and rcuBackClicked can emit.
     */
    private val backClicked: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    private val rcuBackClicked: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    val backClickedObserver: LiveData<Boolean> = backClicked
    val rcuBackClickedObserver: LiveData<Boolean> = rcuBackClicked

    /**
     * Each subtype is matched by its own branch, and any other GridVodStatisticType sends nothing.
     * For example, VodCollectionShown with position 2 and name "X" becomes UiCollectionShown(2,
     * "X").
     */
    fun sendStatistic(statistic: GridVodStatisticType) {
        if (statistic is GridVodStatisticType.VodItemClicked) {
            sendVodItemClickedStatistic(statistic.id, statistic.buttonPlace)
        } else if (statistic is GridVodStatisticType.ScreenOpened) {
            sendScreenOpenedStatEvent()
        } else if (statistic is GridVodStatisticType.RcuBack) {
            sendRcuBackStatEvent()
        } else if (statistic is GridVodStatisticType.Back) {
            sendBackStatEvent()
        } else if (statistic is GridVodStatisticType.VodCollectionShown) {
            sendUiCollectionShownStatistic(statistic.position, statistic.name)
        }
    }

    private fun sendBackStatEvent() = statisticSender.sendStatistic(StatisticGroupVod.VodGroupWithAttributes.Back())
    private fun sendRcuBackStatEvent() = statisticSender.sendStatistic(StatisticGroupVod.RcuBack)
    private fun sendScreenOpenedStatEvent() = statisticSender.sendStatistic(StatisticGroupVod.ContentGreenScreenShown)
    /**
     * UiBannerVod takes the button place first and the id second, the reverse of this method's
     * parameters.
     */
    private fun sendVodItemClickedStatistic(id: String, buttonPlace: ButtonPlace) = statisticSender.sendStatistic(StatisticGroupVod.UiBannerVod(buttonPlace, id))
    private fun sendUiCollectionShownStatistic(position: Int, name: String) = statisticSender.sendStatistic(StatisticGroupVod.VodGroupWithAttributes.UiCollectionShown(position, name))

    /**
     * postValue may be called from any thread; the value reaches observers later on the main
     * thread, and several posts before that can collapse into one delivery.
     */
    fun uiBtnBackClicked() = backClicked.postValue(true)

    /**
     * Called from the activity's dispatchKeyEvent when the remote's back key is released.
     */
    fun rcuBackClicked() = rcuBackClicked.postValue(true)
}
