/*
 * Contract for a router that swaps page fragments by index and passes TV category sync,
 * notification refresh and reset-to-start calls to the page being shown.
 */
package com.zenrorio.feature.router

import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

interface IFragmentRouter {
    fun syncToCategoryPosition(
        categoryId: String,
        currentChannel: Channel,
        archiveEvent: EpgEvent?
    )

    fun onPageScrolledToPosition(position: Int)
    fun updateNotificationsStatus()
    fun moveToInitialPosition()
}
