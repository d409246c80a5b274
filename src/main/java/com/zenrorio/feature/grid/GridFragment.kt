/*
 * Contract for a paginated leanback grid screen. It exposes the grid view, its item adapter,
 * optional back and action buttons and its view model, plus hooks for arguments, title, errors and
 * data.
 */
package com.zenrorio.feature.grid

import android.os.Bundle
import android.widget.Button
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.tools.helpers.model.GridError

interface GridFragment : PaginationListener {

    val verticalGridLeanback: VerticalGridView?

    val objectAdapter: ArrayObjectAdapter

    val btnBack: Button?

    val btnAction: Button?

    fun getArgumentsFromBundle(bundle: Bundle)

    fun setTitle(title: String)

    fun showError(error: GridError)

    fun setSerialData(resources: List<Any>)

    val gridViewModel: AbstractPaginationGridViewModel<*>
}
