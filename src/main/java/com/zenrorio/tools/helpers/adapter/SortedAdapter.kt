/*
 * Leanback array adapter that keeps PositionRow items ordered by their position field. Each new
 * item is inserted, replaces a row or is appended. Rows can also be removed by position and type,
 * or by header name.
 */
package com.zenrorio.tools.helpers.adapter

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd

class SortedAdapter(classPresenterSelector: PresenterSelector) :
    ArrayObjectAdapter(classPresenterSelector) {

    fun addSorted(item: PositionRow) {
        addElem(item)
    }

    fun addAllSorted(items: List<PositionRow>) {
        items.forEach { addSorted(it) }
    }

    private fun addElem(item: PositionRow) {
        var isHandled = false
        // Walks a position-sorted snapshot and acts only on the first row whose position is at or
        // past the new item's. The index matches the adapter only while the adapter is already
        // sorted. With positions 1, 3, 5, adding 4 inserts it at index 2.
        unmodifiableList<PositionRow>().sortedBy { it.position }.forEachIndexed { index, rowItem ->
            when {
                !isHandled && rowItem.position > item.position -> {
                    add(index, item)
                    isHandled = true
                }
                !isHandled && rowItem.position == item.position -> {
                    // At the same position, a row of the same class is replaced, while an item of
                    // another class is inserted before it.
                    if (item::class.java == rowItem::class.java) {
                        replace(index, item)
                    } else {
                        add(index, item)
                    }
                    isHandled = true
                }
            }
        }
        if (!isHandled) {
            "add single, size is ${unmodifiableList<PositionRow>().size}".logd("SortedAdapter")
            add(item)
        }
    }

    inline fun <reified T : PositionRow> removeByPositionAndType(position: Int) {
        unmodifiableList<PositionRow>()?.filterIsInstance<T>()
            ?.firstOrNull { it.position == position }?.let {
                remove(it)
            }
    }
    fun removeByHeader(name : String){
        unmodifiableList<Row>()?.filter { it.headerItem!=null }
            ?.firstOrNull { it.headerItem.name == name }
            ?.let{
                remove(it)
            }
    }

     /**
      * Item IDs here are just the list index.
      */
     override fun getId(position: Int): Long {
        return position.toLong()
    }
}
