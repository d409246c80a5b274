/*
 * Declares startLoad, which delivers one StartLoadResult or an error as an RxJava Single.
 */
package com.zenrorio.feature.appstart.cases

import io.reactivex.Single

interface IStartLoadUseCase {
    fun startLoad(): Single<StartLoadResult>
}
