/*
 * Turns on child and padding clipping for a categories grid and keeps one item marked selected,
 * following the grid's selection callbacks. Each holder must be a BaseViewHolder, which marks both
 * its item view and its name view.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.App;
import com.zenrorio.R;

public class CategoriesGridDecorator extends GridDecorator {
    private static final String TAG = "CategoriesGridDecorator";

    public CategoriesGridDecorator(VerticalGridView verticalGridView, View background) {
        super(verticalGridView, background);
    }

    @Override
    protected void updateVerticalGridView() {
        verticalGridView.setClipChildren(true);
        verticalGridView.setClipToPadding(true);
        verticalGridView.setOnChildViewHolderSelectedListener(new OnCategoryViewHolderSelectedListener());
    }

    private class OnCategoryViewHolderSelectedListener extends OnChildViewHolderSelectedListener {
        /**
         * The holder marked selected most recently. It is null before the first selection and
         * after the grid reports no child.
         */
        BaseViewHolder prevSelected;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position);
            if (prevSelected != null) {
                prevSelected.setSelected(false);
            }
            // The cast throws if the adapter supplies another holder type. Reselecting the same
            // holder deselects it and then selects it again, so it ends up selected.
            prevSelected = (BaseViewHolder) child;
            if (prevSelected != null) {
                prevSelected.setSelected(true);
            }
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemContainer;

        protected BaseViewHolder(View itemView) {
            super(itemView);

            // Null when the item layout has no view with this id.
            itemContainer = itemView.findViewById(R.id.item_container);
        }

        /**
         * The view showing the item's name; it follows the item's selected state. Holders without
         * a name view keep the item view itself.
         */
        public View getName() {
            return itemView;
        }

        void setSelected(boolean isSelected) {
            itemView.setSelected(isSelected);
            // With the default getName, this marks the item view a second time, which has no
            // further effect.
            getName().setSelected(isSelected);
        }
    }
}
