/*
 * Registers each given resource class on a ResourceAdapterFactory builder in list order, then
 * returns the built factory.
 */
package com.zenrorio.feature.di.ads.di

import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceAdapterFactory

internal val ResourceAdapterFactoryCreator: (ArrayList<Class<out Resource>>) -> ResourceAdapterFactory =
    { classes ->
        val builder = ResourceAdapterFactory.builder()
        classes.forEach { builder.add(it) }
        builder.build()
    }
