/*
 * Creates the mock server answer interceptor from the scope's Android context and an empty list.
 * androidContext fails unless an Android context was registered with Koin.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MockServerAnswerInterceptorProvider : Function2<Scope, DefinitionParameters, MockServerAnswerInterceptor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MockServerAnswerInterceptor {
        return MockServerAnswerInterceptor(scope.androidContext(), emptyList())
    }
}
