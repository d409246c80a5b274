/*
 * Creates ViewModelTariff for Koin from the payment interactor, the DRM interactor and the signal
 * status helper, all looked up in the requesting scope. Definition parameters are ignored.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.tariff.ViewModelTariff
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TariffViewModelDefinition : (Scope, DefinitionParameters) -> ViewModelTariff {
  override fun invoke(scope: Scope, it: DefinitionParameters): ViewModelTariff = ViewModelTariff(
      scope.get(PaymentInteractor::class),
      scope.get(DrmInteractor::class),
      scope.get(OttSignalStatusHelper::class)
  )
}
