/*
 * Builds PaginationGridVodCollectionContentItemsViewModel from one Koin lookup and one fixed
 * argument.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.vod.collection.PaginationGridVodCollectionContentItemsViewModel
import com.zenrorio.tools.helpers.util.LoggerImpl
import org.koin.core.definition.Definition

/**
 * LoggerImpl is passed directly rather than looked up, so a logger bound in the container is not
 * used here.
 */
@Suppress("FunctionName")
val PaginationGridVodCollectionContentItemsViewModelDefinition: Definition<PaginationGridVodCollectionContentItemsViewModel> =
    {
        PaginationGridVodCollectionContentItemsViewModel(
            LoggerImpl,
            get()
        )
    }
