/*
 * Builds PaginationGridVodGenreItemsViewModel, whose only constructor argument is resolved by Koin
 * from the scope this lambda runs in.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.vod.PaginationGridVodGenreItemsViewModel
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val PaginationGridVodGenreItemsViewModelDefinition: Definition<PaginationGridVodGenreItemsViewModel> =
    {
        PaginationGridVodGenreItemsViewModel(
            get()
        )
    }
