/*
 * A RecyclerView item decoration with no overrides, so it adds no offsets or drawing.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid

import androidx.recyclerview.widget.RecyclerView

class ChannelsItemDecorator : RecyclerView.ItemDecoration()
