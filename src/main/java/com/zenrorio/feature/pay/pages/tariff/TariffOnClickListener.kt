/*
 * Callback through which a clicked tariff's TariffInfo reaches the implementing class.
 */
package com.zenrorio.feature.pay.pages.tariff

import com.zenrorio.android.payment.model.billing.TariffInfo

interface TariffOnClickListener {
    fun onTariffClicked(tariffInfo: TariffInfo)
}
