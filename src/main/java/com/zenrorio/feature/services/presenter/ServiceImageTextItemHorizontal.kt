package com.zenrorio.feature.services.presenter

/**
 * A service card shown with a horizontal poster; the presenter selector tells the two shapes apart
 * by this type.
 */
interface ServiceImageTextItemHorizontal : ServiceImageTextItem
