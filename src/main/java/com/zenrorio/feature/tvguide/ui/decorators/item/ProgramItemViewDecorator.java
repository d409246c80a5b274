/*
 * Styles program cells in the TV guide grid so that one cell is expanded at a time: focusing a
 * cell collapses the one expanded before it. The focused cell is then scaled and raised, shows its
 * description and buttons, and gets vertical margins sized to its zoom. prevSelected is the only
 * state linking holders, and every holder this decorator creates shares it. setActiveMode
 * separately switches a cell between a narrow form and a wide form with image and action buttons,
 * using pixel dimensions read in initDimens. Each holder can also register a window-wide focus
 * listener that toggles the secondary buttons and the fader while focus is inside the button row.
 */
package com.zenrorio.feature.tvguide.ui.decorators.item;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.App;
import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.AnimatorUtils;
import com.zenrorio.feature.tvguide.ui.decorators.grid.ProgramsGridDecorator;
import com.zenrorio.tools.helpers.ResourceHelper;
import com.zenrorio.ui.custom.ActionTvButton;

import io.reactivex.disposables.Disposable;

public class ProgramItemViewDecorator extends TvItemDecorator {
    private static final String TAG = "ProgramItemViewDecorator";
    /**
     * Holder that is currently expanded; the focus listener collapses it when a different holder
     * takes focus. Every holder of this decorator shares it, and nothing here sets it back to
     * null.
     */
    private ViewHolder prevSelected;
    private int programItemWidthNotActive;
    private int programItemWidthActive;
    private int programBtnContainerWidth;
    private int programBtnContainerMargin;
    /**
     * Text sizes are in pixels, which is why setActiveMode calls setTextSize with COMPLEX_UNIT_PX.
     */
    private float programNameSizeNotActive;
    private float programNameSizeActive;
    private float programNameNotActiveAlpha;
    private float itemBackGroundNotActiveAlpha;
    private float progressTimeActiveAlpha;

    private float programNameActiveAlpha;

    /**
     * When recorded is true, the cell shrinks to the narrow width and shows only a dimmed, smaller
     * name. Otherwise it widens to hold the image and the button column. Only a selected cell gets
     * its background alpha changed, and the zero-duration animator applies that alpha at once.
     */
    public void setActiveMode(ViewHolder holder, boolean recorded, boolean onAir) {
        if (recorded) {
            holder.programDescription.setVisibility(View.GONE);
            holder.btnContainerTv.setVisibility(View.GONE);
            holder.btnContainer.setVisibility(View.GONE);
            holder.programImage.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progresBarTime.setVisibility(View.GONE);

            holder.programName.setAlpha(programNameNotActiveAlpha);
            holder.progresBarTime.setAlpha(progressTimeActiveAlpha);
            holder.programName.setTextSize(TypedValue.COMPLEX_UNIT_PX, programNameSizeNotActive);
            if (holder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(holder.itemContainer.getBackground(), itemBackGroundNotActiveAlpha).setDuration(0).start();
            }
            // Clears the left padding and keeps the other three sides as they are.
            holder.itemContainer.setPadding(0, holder.itemContainer.getPaddingTop(), holder.itemContainer.getPaddingRight(), holder.itemContainer.getPaddingBottom());
            holder.itemView.getLayoutParams().width = programItemWidthNotActive;
            // Collapsed cells also lose elevation and scale, and this decorator's elevate also
            // zeroes the item margins.
            elevate(false, holder);
        } else {
            holder.programImage.setVisibility(View.VISIBLE);
            // The time text is shown only when the program is not on air. When it is on air, the
            // text keeps whatever visibility it already had.
            if (!onAir) {
                holder.progresBarTime.setVisibility(View.VISIBLE);
            }

            holder.btnContainerTv.setVisibility(View.VISIBLE);
            // Image alpha uses the 0–255 range, so the name's 0–1 active alpha is scaled up; for
            // example, 0.5 gives 127.
            holder.programImage.setImageAlpha((int) (programNameActiveAlpha * 255));
            holder.progresBarTime.setAlpha(programNameActiveAlpha);

            holder.programName.setAlpha(programNameActiveAlpha);
            holder.programName.setTextSize(TypedValue.COMPLEX_UNIT_PX, programNameSizeActive);
            if (holder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(holder.itemContainer.getBackground(), DEFAULT_ALPHA).setDuration(0).start();
                holder.btnContainer.setVisibility(View.VISIBLE);
            }
            holder.itemContainer.setPadding(0, holder.itemContainer.getPaddingTop(), holder.itemContainer.getPaddingRight(), holder.itemContainer.getPaddingBottom());
            // The wide width is the sum of three pixel dimensions; for example, 300 + 16 + 200
            // gives 516 px.
            holder.itemView.getLayoutParams().width = programItemWidthActive + programBtnContainerMargin + programBtnContainerWidth;
        }
        holder.itemView.invalidate();
    }

    /**
     * Runs from the base constructor, so these fields must not get initializers, because those
     * would overwrite the values read here afterwards. It also logs the display size and density
     * to show how the pixel dimensions resolve.
     */
    @Override
    protected void initDimens() {
        super.initDimens();
        DisplayMetrics metrics = ResourceHelper.getResources().getDisplayMetrics();
        App.getLogger().d(TAG, String.format("initDimens: w: %s, h: %s, density: %s, ", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi));
        programItemWidthNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_not_active);
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);

        programBtnContainerWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_width);
        programBtnContainerMargin = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_left_margin);
        programNameSizeNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_page_program_name_size_not_active);
        programNameSizeActive = ResourceHelper.getPixeDimension(R.dimen.tv_page_program_name_size_active);

        programNameNotActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_name_not_active_alpha);
        itemBackGroundNotActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_item_background_not_active_alpha);
        programNameActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_name_active_alpha);
        progressTimeActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_progress_time_active_alpha);
        // Dividing the pixel text size by density gives the size back in dp for the log.
        App.getLogger().d(TAG, String.format("initDimens: w: %s, h: %s, densityDP: %s, density: %s, programNameSizeNotActive: %s, programNameSizeNotActiveDens: %s", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, metrics.density, programNameSizeNotActive, programNameSizeNotActive / metrics.density));

    }

    @Override
    public BaseViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void setOnFocusChangeListener(BaseViewHolder viewHolder, View.OnFocusChangeListener onFocusChangeListener) {
        ViewHolder holder = ((ViewHolder) viewHolder);
        holder.itemContainer.setOnFocusChangeListener(new OnFocusChangeListener(holder, onFocusChangeListener));
    }

    /**
     * Runs the base scaling and elevation, then zeroes the item margins and requests layout.
     * Callers that want margins must set them after this call, as the focus listener does.
     */
    @Override
    void elevate(boolean isFocused, BaseViewHolder viewHolder) {
        super.elevate(isFocused, viewHolder);
        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        itemParams.setMargins(0, 0, 0, 0);
        viewHolder.itemView.requestLayout();
    }

    private class OnFocusChangeListener implements View.OnFocusChangeListener {

        private final ViewHolder viewHolder;
        private final View.OnFocusChangeListener focusChangeListener;

        OnFocusChangeListener(ViewHolder viewHolder, View.OnFocusChangeListener focusChangeListener) {
            this.viewHolder = viewHolder;
            this.focusChangeListener = focusChangeListener;
        }

        /**
         * Runs the same steps whether focus is gained or lost; hasFocus is only forwarded to the
         * caller's listener.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            App.getLogger().d(ProgramsGridDecorator.TAG,"onFocusChange: ");
            focusChangeListener.onFocusChange(v, hasFocus);
            // The previous cell is collapsed only when a different holder takes focus, so
            // refocusing the same cell does not collapse and re-expand it.
            if (prevSelected != null && prevSelected != viewHolder) {
                prevSelected.setSelected(false);
                hideAdditionalData(prevSelected);
            }
            viewHolder.setSelected(true);
            prevSelected = viewHolder;
            // Order matters here: elevate zeroes the margins, so the margins below must be set
            // after it.
            elevate(true, viewHolder);
            setAlpha(true, viewHolder);
            // The margin equals the extra height the zoom adds. For example, a 200 px cell with
            // imageScale 1.1 gets about 20 px, truncated by the int cast.
            final int margin = (int) (viewHolder.itemView.getHeight() * (imageScale - 1));
            ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams)
                    viewHolder.itemView.getLayoutParams();
            // Adapter position 0 gets no top margin, only the bottom one.
            itemParams.setMargins(0, viewHolder.getBindingAdapterPosition() == 0 ? 0 : margin, 0, margin);
            // Posting the request makes layout run on a later pass of the message loop, not inside
            // the focus callback.
            viewHolder.itemView.post(viewHolder.itemView::requestLayout);
        }
    }

    /**
     * Date rows are left unchanged. Unfocused cells hide the description and buttons and drop the
     * name to 0.8 alpha and the image to 204 of 255.
     */
    @Override
    public void setAlpha(boolean hasFocus, BaseViewHolder itemViewHolder) {
        ViewHolder holder = ((ViewHolder) itemViewHolder);
        if (holder.isDate) {
            return;
        }
        if (hasFocus) {
            holder.programDescription.setVisibility(View.VISIBLE);
            holder.btnContainer.setVisibility(View.VISIBLE);
            holder.programName.setAlpha(DEFAULT_ALPHA);
            // View alpha is restored only here; the unfocused branch changes the image alpha, not
            // the view alpha.
            holder.programImage.setAlpha(DEFAULT_ALPHA);
            holder.programImage.setImageAlpha((int) (DEFAULT_ALPHA * 255));
        } else {
            holder.programDescription.setVisibility(View.GONE);
            holder.btnContainer.setVisibility(View.GONE);
            holder.programName.setAlpha(0.8f);
            holder.programImage.setImageAlpha((int) (0.8f * 255));
        }
    }

    /**
     * Collapses a cell by removing elevation and scale and hiding the extra views. elevate already
     * zeroes the margins, so the last setMargins repeats that without requesting layout.
     */
    private void hideAdditionalData(ViewHolder holder) {
        elevate(false, holder);
        setAlpha(false, holder);
        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        itemParams.setMargins(0, 0, 0, 0);
    }

    public class ViewHolder extends BaseViewHolder {
        /**
         * Marks a date separator row; setAlpha returns early for it.
         */
        public boolean isDate = false;
        public TextView programName;
        public TextView programDescription;
        public ImageView programImage;
        public ImageView actionType;
        public ProgressBar progressBar;
        public LinearLayout btnContainer;
        ViewGroup btnContainerTv;
        public ActionTvButton buttonMoreInfo;
        public ActionTvButton buttonSecondAction;
        public ActionTvButton buttonThirdAction;
        public TextView progresBarTime;
        View fader;

        public TextView dateItemText;
        public TextView programStartTime;
        public Disposable disposable;

        /**
         * Kept so that removeOnGlobalFocusChangeListener can unregister the same instance.
         */
        private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;

        ViewHolder(View v) {
            super(v, ProgramItemViewDecorator.this);
            programImage = v.findViewById(R.id.icon);
            programName = v.findViewById(R.id.name);
            progressBar = v.findViewById(R.id.pb_timeline);
            progresBarTime = v.findViewById(R.id.tv_time_progress);
            programDescription = v.findViewById(R.id.tv_program_description);
            btnContainer = v.findViewById(R.id.ll_program_action_btn_container);
            btnContainerTv = v.findViewById(R.id.tv_fragment_btn_container);
            buttonMoreInfo = v.findViewById(R.id.button_more_info);
            buttonSecondAction = v.findViewById(R.id.second_button);
            buttonThirdAction = v.findViewById(R.id.third_button);
            actionType = v.findViewById(R.id.tv_page_action_icon);
            dateItemText = v.findViewById(R.id.tv_fragment_program_item_date_tv);
            programStartTime = v.findViewById(R.id.tv_page_item_start_time);
            fader = v.findViewById(R.id.program_item_fade);
        }

        public void hideAdditionalData() {
            ProgramItemViewDecorator.this.hideAdditionalData(this);
        }

        /**
         * The observer reports focus moves anywhere in the window, not only inside this cell.
         * indexOfChild matches only direct children of btnContainer, so focus on a nested view
         * counts as outside the row. Only the latest listener is stored, so pair each add with a
         * remove before adding again.
         */
        public void addOnGlobalFocusChangeListener() {
            if (btnContainer != null) {
                onGlobalFocusChangeListener = (oldFocus, newFocus) -> {
                    if (btnContainer.indexOfChild(newFocus) != -1) {
                        // While focus is in the button row, the fader shows at 0.4 and the second
                        // and third buttons become focusable. Leaving the row makes them
                        // unfocusable again and hides the fader.
                        fader.setAlpha(0.4f);
                        buttonSecondAction.setFocusable(true);
                        buttonThirdAction.setFocusable(true);
                    } else {
                        buttonSecondAction.setFocusable(false);
                        buttonThirdAction.setFocusable(false);
                        fader.setAlpha(0f);
                    }
                };
                btnContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
            }
        }

        /**
         * Sets the field to null after removal, so a repeated call does nothing.
         */
        public void removeOnGlobalFocusChangeListener() {
            if (btnContainer != null && onGlobalFocusChangeListener != null) {
                btnContainer.getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
                onGlobalFocusChangeListener = null;
            }
        }
    }
}
