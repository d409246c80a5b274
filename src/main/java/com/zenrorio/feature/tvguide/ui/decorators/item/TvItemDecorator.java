/*
 * Base for the TV guide item decorators: it loads shared scale and elevation values and turns a
 * focused item into a raised, stretched cell. It does this by scaling the container, resizing the
 * image and counter-scaling the status icons, and it restores all of this on unfocus. Subclasses
 * supply the holder type, the alpha rules and the focus wiring. Each holder finds the shared
 * container, image and status views by id and keeps a selected flag. The constructor calls the
 * overridable initDimens, so a subclass override runs before that subclass's own field
 * initializers.
 */
package com.zenrorio.feature.tvguide.ui.decorators.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.R;
import com.zenrorio.tools.helpers.ResourceHelper;

public abstract class TvItemDecorator {

    private float itemWidthScale;
    /**
     * Vertical scale for a focused container; subclasses also use it to size margins.
     */
    float imageScale;
    final float DEFAULT_SCALE = 1;

    /**
     * Full opacity as a 0–1 view alpha.
     */
    float DEFAULT_ALPHA = 1f;

    private int elevationValue;

    /**
     * initDimens can be overridden, so a subclass override runs here, before that subclass's
     * constructor body.
     */
    TvItemDecorator() {
        initDimens();
    }

    void initDimens() {
        itemWidthScale = ResourceHelper.getDimenFloatById(R.dimen.itemWidthScale);
        imageScale = ResourceHelper.getDimenFloatById(R.dimen.imageScale);
        elevationValue = ResourceHelper.getDimenIntegerById(R.integer.tv_page_item_elevation_value);
    }

    public abstract BaseViewHolder getViewHolder(View v);

    /**
     * Original image width, cached from the first image handled and shared by every holder of this
     * decorator. Zero means nothing has been cached yet, so a layout width of 0 is read again on
     * the next call.
     */
    private int mWidth;

    private void setScale(float scaleValue, float widthScale, BaseViewHolder holder) {

        scaleContainer(scaleValue, widthScale, holder);
        scaleImageToDimen(scaleValue, widthScale, holder);
        setStatusImageScale(widthScale, holder);
    }

    /**
     * The width factor is scaleValue - widthScale + 1; for example, 1.2 and 1.1 give about 1.1, so
     * a cached 100 px becomes 110 px. With both scales at 1 the factor is 1, and the cached width
     * comes back.
     */
    private void scaleImageToDimen(float scaleValue, float widthScale, BaseViewHolder holder) {
        View image = holder.image;
        float factor = scaleValue - widthScale + 1;
        if (mWidth == 0) {
            mWidth = image.getLayoutParams().width;
        }
        image.getLayoutParams().width = (int) (mWidth * factor);
        image.requestLayout();
    }

    private void setStatusImageScale(float widthScale, BaseViewHolder holder) {
        setStatusScale(widthScale, holder.statusIcon);
        setStatusScale(widthScale, holder.statusPayIcon);
    }

    /**
     * Null icons are skipped. The X scale is 2 - widthScale, and the Y scale is that value divided
     * by widthScale. For example, widthScale 1.1 gives 0.9 across and about 0.82 down, and
     * widthScale 1 gives 1 for both.
     */
    private void setStatusScale(float widthScale, View statusImage) {
        if (statusImage != null) {
            float factor = 1 - (widthScale - 1);
            statusImage.setScaleY(factor / widthScale);
            statusImage.setScaleX(factor);
            statusImage.requestLayout();
        }
    }

    /**
     * This is view scaling only, so the layout size does not change; width and height stretch by
     * separate factors.
     */
    private void scaleContainer(float scaleValue, float widthScale, BaseViewHolder holder) {
        holder.itemContainer.setScaleX(widthScale);
        holder.itemContainer.setScaleY(scaleValue);
    }

    private void setElevation(int elevationValue, BaseViewHolder holder) {
        holder.itemContainer.setElevation(elevationValue);
    }

    /**
     * Focus applies the configured elevation and both scales; unfocus sets elevation to 0 and
     * every scale to 1.
     */
    @Deprecated
    void elevate(boolean hasFocus, BaseViewHolder holder) {
        if (hasFocus) {
            setElevation(elevationValue, holder);
            setScale(imageScale, itemWidthScale, holder);
        } else {
            setElevation(0, holder);
            setScale(DEFAULT_SCALE, DEFAULT_SCALE, holder);
        }
    }

    @Deprecated
    public abstract void setAlpha(boolean hasFocus, BaseViewHolder itemViewHolder);

    public abstract void setOnFocusChangeListener(BaseViewHolder viewHolder, View.OnFocusChangeListener onFocusChangeListener);

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup itemContainer;
        final ImageView image;
        final ImageView statusIcon;
        final ImageView statusPayIcon;
        boolean isSelected;
        private final TvItemDecorator tvItemDecorator;

        /**
         * Status icons may be missing from a layout, and setStatusScale handles null for them.
         */
        BaseViewHolder(View itemView, TvItemDecorator tvItemDecorator) {
            super(itemView);
            this.tvItemDecorator = tvItemDecorator;
            itemContainer = itemView.findViewById(R.id.item_container);
            image = itemView.findViewById(R.id.icon);
            statusIcon = itemView.findViewById(R.id.status_image);
            statusPayIcon = itemView.findViewById(R.id.status_pay_image);
        }

        public boolean isSelected() {
            return isSelected;
        }


        /**
         * Stores the flag, mirrors it in itemView's selected state and requests layout; subclasses
         * extend this to update the visuals.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
            itemView.setSelected(selected);
            itemView.requestLayout();
        }
    }


}
