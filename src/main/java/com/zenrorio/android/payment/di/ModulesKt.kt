/*
 * Registers payment singletons with Koin: PaymentApi is built from the Retrofit bound under the
 * MDS_PAYMENT_RETROFIT qualifier, and PaymentInteractor wraps that same PaymentApi instance.
 */
package com.zenrorio.android.payment.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.interactor.PaymentInteractorImpl
import com.zenrorio.android.payment.rest.PaymentApi
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

const val MDS_PAYMENT_RETROFIT = "MDS_PAYMENT_RETROFIT"
const val MDS_PAYMENT_CLIENT = "MDS_PAYMENT_CLIENT"

val paymentModule: Module = module {
    fun providePaymentApi(retrofit: Retrofit): PaymentApi =
        retrofit.create(PaymentApi::class.java)

    single<PaymentApi> {
        // Koin resolves this Retrofit lazily, at the first PaymentApi lookup, which fails unless a
        // loaded module binds one under this name.
        providePaymentApi(retrofit = get(named(MDS_PAYMENT_RETROFIT)))
    }
    single<PaymentInteractor> {
        PaymentInteractorImpl(paymentApi = get())
    }

}
