/*
 * Builds the concrete VodFragmentViewModelImpl, resolving its three constructor arguments from
 * Koin by type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.VodFragmentViewModelImpl
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val VodFragmentViewModelImplDefinition: Definition<VodFragmentViewModelImpl> = {
    VodFragmentViewModelImpl(get(), get(), get())
}
