/*
 * Read-only holder that supplies a feed id, display text and an optional poster URL for vertical
 * items.
 */
package com.zenrorio.feature.services.model

import com.zenrorio.feature.services.presenter.ServiceImageTextItemVertical

internal class ServiceImageTextItemVerticalImpl(
    override val serviceFeedId: String,
    override val text: String,
    override val posterUrl: String?
) : ServiceImageTextItemVertical
