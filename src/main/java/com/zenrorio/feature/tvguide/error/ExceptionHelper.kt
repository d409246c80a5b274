/*
 * Decides whether a channel carries an error and, if so, which message and OttErrorException type
 * go with it. checkChannelForException reads the current MDS online flag and the isAuthorizedAny
 * result and hands them to getChannelExceptionForChannel. That method then looks up the channel's
 * content status through ChannelsProvider only when it is needed. A null result means no error
 * applies to the channel.
 */
package com.zenrorio.feature.tvguide.error

import com.zenrorio.R
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.Channel
import com.zenrorio.walle.ContentStatus

internal class ExceptionHelper(
    private val drmInteractor: DrmInteractor,
    private val channelProvider: ChannelsProvider,
    private val ottSignalStatusHelper: OttSignalStatusHelper
) : IExceptionHelper {

    override fun checkChannelForException(channel: Channel): ChannelException? {
        return getChannelExceptionForChannel(
            channel, ottSignalStatusHelper.isMdsOnline, drmInteractor.isAuthorizedAny()
        )
    }

    private fun getChannelExceptionForChannel(
        channel: Channel,
        isMdsOnline: Boolean,
        isAuthorized: Boolean
    ): ChannelException? {
        val message: String?
        val exceptionType: OttErrorException?
        if (isMdsOnline) {
            // With MDS online, failing isAuthorizedAny yields EXCEPTION_3 straight away, without
            // looking up the channel's content status.
            if (!isAuthorized) {
                message = ResourceHelper.getString(R.string.recomm_err_unauthorized)
                exceptionType = OttErrorException.EXCEPTION_3
            } else {
                // Only the live field of the status decides: CS_UNPAID or CS_UNKNOWN leads to an
                // error, and any other value leads to none.
                val status = channelProvider.getContentStatusForChannel(channel.contentId)
                if (status.live in arrayOf(ContentStatus.CS_UNPAID, ContentStatus.CS_UNKNOWN)) {
                    // This is a separate check from isAuthorizedAny. isAuthorized picks between
                    // the no-subscription message (EXCEPTION_4) and the unauthorized one
                    // (EXCEPTION_3).
                    if (drmInteractor.isAuthorized()) {
                        message = ResourceHelper.getString(R.string.recomm_err_no_subscription)
                        exceptionType = OttErrorException.EXCEPTION_4
                    } else {
                        message = ResourceHelper.getString(R.string.recomm_err_unauthorized)
                        exceptionType = OttErrorException.EXCEPTION_3
                    }
                } else {
                    message = null
                    exceptionType = null
                }
            }

        } else {
            // The message is empty but non-null, so an offline MDS still produces a
            // ChannelException, whatever the authorization state.
            message = ""
            exceptionType = OttErrorException.EXCEPTION_MDS_IS_NOT_AVAILABLE
        }

        // A null message is the only way to return null. Every branch that sets a message also
        // sets a type, so a returned ChannelException always has one.
        return message?.let { ChannelException(it, exceptionType) }
    }

    companion object {
        const val TAG = "ExceptionHelper"
    }
}
