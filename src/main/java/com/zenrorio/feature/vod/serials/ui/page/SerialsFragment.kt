/*
 * Serials showcase screen on the shared VOD fragment: it supplies the serials view model, serial
 * banner and showcase page, reports its opening to statistics and opens the grid screen for a
 * picked genre.
 */
package com.zenrorio.feature.vod.serials.ui.page

import androidx.core.os.bundleOf
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.feature.vod.VodFragmentImpl
import com.zenrorio.feature.vod.VodFragmentViewModel
import com.zenrorio.tools.helpers.constant.BannerType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class SerialsFragment : VodFragmentImpl(), KoinComponent {

    /**
     * Koin's viewModel delegate creates this lazily on first access.
     */
    override val vodViewModel: SerialsFragmentViewModel by viewModel()
    override val bannerType: BannerType = BannerType.SERIAL

    override val currentPage: Pages = Pages.SerialsShowcase

    override fun setOPenPageStatistic() {
        activityViewModel.currentPage(AppSatisticPage.SerialsFragment)
        vodViewModel.sendStatistic(VodFragmentStatisticType.ScreenOpened)
    }

    override fun onGenreClicked(item: VodFragmentViewModel.Grid.GridGenreField) {
        // Packs the genre name and id, with the last argument true, under the "GridPayload" key,
        // which the grid screen must read.
        startGridActivity(
            bundleOf(
                "GridPayload" to
                        GridPayload.GridGenre(
                            item.name,
                            item.id,
                            true
                        )
            )
        )
    }
}
