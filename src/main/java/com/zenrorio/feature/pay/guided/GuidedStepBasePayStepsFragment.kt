/*
 * Open base for pay-step guided fragments. It fetches the shared statistic view model from Koin on
 * first use and forwards statistic events to it.
 */
package com.zenrorio.feature.pay.guided

import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import kotlin.LazyThreadSafetyMode

open class GuidedStepBasePayStepsFragment : BaseGuidedStepFragment(), KoinComponent {

    /**
     * A synchronized lazy means concurrent first reads share one lookup.
     */
    protected val viewModel: GuidedStepBaseFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<GuidedStepBaseFragmentViewModel>(
        )
    }

    fun sendStatistic(statType: FilmBuySelectStatisticType){
        viewModel.sendStatistic(statType)
    }

}
