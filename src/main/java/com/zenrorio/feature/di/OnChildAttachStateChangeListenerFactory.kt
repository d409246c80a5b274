/*
 * Builds a RecyclerView attach-state listener bound to one leanback VerticalGridView. Callers must
 * pass that grid as a Koin parameter when they request the listener.
 */
package com.zenrorio.feature.di

import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.tools.leanback.VerticalGridViewOnChildAttachStateChangeListener

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnChildAttachStateChangeListenerFactory : (Scope, ParametersHolder) -> RecyclerView.OnChildAttachStateChangeListener {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecyclerView.OnChildAttachStateChangeListener {
        // The grid view is passed as the first definition parameter
        val view: VerticalGridView = parameters.elementAt(0, VerticalGridView::class)
        // A request made without parametersOf(grid) has nothing at index 0, so the lookup above
        // fails before the listener is constructed.
        return VerticalGridViewOnChildAttachStateChangeListener(view)
    }
}
