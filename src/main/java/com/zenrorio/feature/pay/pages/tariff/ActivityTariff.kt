/*
 * Hosts the tariff screen. On creation it places FragmentTariff, built from the intent extras,
 * into the content container, or closes itself if the "tariff" key is missing. It then observes
 * three view-model streams: lost connectivity, signal state and page loading. It shows these
 * through the base activity's connection handling and the progress bar.
 */
package com.zenrorio.feature.pay.pages.tariff

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import by.kirich1409.viewbindingdelegate.viewBinding as viewBindingActivity
import com.zenrorio.R
import com.zenrorio.databinding.ActivityTariffBinding
import com.zenrorio.feature.router.SignalStateActivity
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class ActivityTariff : SignalStateActivity<ActivityTariffBinding>(R.layout.activity_tariff), KoinComponent {
    private val viewModelTariff by viewModel<ViewModelTariff>()
    override val binding: ActivityTariffBinding by viewBindingActivity(ActivityTariffBinding::bind, R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent carries no extras at all, neither branch runs and the activity stays
        // open with an empty container.
        intent.extras?.also { bundle ->
            if (bundle.containsKey("tariff")) {
                supportFragmentManager.beginTransaction().replace(
                    binding.content.id,
                    FragmentTariff.getInstance(bundle)
                ).commit()
            } else {
                finish()
            }
        }

        viewModelTariff.isNoInternetConnectionObservable.observe(this) { isNoInternetConnection ->
            connectionLost(isNoInternetConnection)
        }

        viewModelTariff.mdsConnectionStateObserver.observe(this) { state: MdsConnectionState ->
            updateSignalState(state) { viewModelTariff.loadPaymentData() }
        }
        viewModelTariff.loadPageProgress.observe(this) { show ->
            if (show) {
                binding.loadProgressBar.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
                binding.loadProgressBar.visibility = View.GONE
            }
        }
    }

    override fun finish() {
        super.finish()
        // Zero resource ids disable the exit animation, so every close happens without a
        // transition.
        overridePendingTransition(0, 0)
    }
}
