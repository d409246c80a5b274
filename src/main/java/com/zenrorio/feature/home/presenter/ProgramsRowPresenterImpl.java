/*
 * Leanback list-row presenter that builds and binds the horizontal program rows. The setters store
 * settings that are only read inside createRowViewHolder, so they apply to rows created after the
 * call. Each new row gets a view variant chosen by rowType, the stored height, more-info
 * visibility and next-focus-up id, a shared recycled view pool, and a key listener that can
 * swallow fast repeats. Binding turns off grid focus for an EmptyRow when blocking is enabled.
 * Otherwise it restores focus and jumps to the adapter's current program item.
 */
package com.zenrorio.feature.home.presenter;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.App;
import com.zenrorio.BuildConfig;
import com.zenrorio.common.serialization.meta.PaginationImpl;
import com.zenrorio.feature.home.model.EmptyRow;
import com.zenrorio.feature.home.row.ProgramListRowViewHorizontalCards;
import com.zenrorio.feature.home.row.ProgramListRowViewVerticalCards;
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter;
import com.zenrorio.tools.helpers.model.EmptyItem;
import com.zenrorio.tools.helpers.model.ProgressItem;
import com.zenrorio.ui.custom.ProgramListRowView;

import io.reactivex.disposables.Disposable;

public class ProgramsRowPresenterImpl extends ListRowPresenter implements ProgramsRowPresenter {
    private static final String TAG = ProgramsRowPresenterImpl.class.getSimpleName();
    private final BaseOnItemViewClickedListener baseOnItemViewClickedListener;
    /**
     * Stays -1 unless the protected constructor supplies an id, and is passed to each row view as
     * it is.
     */
    private int nextFocusUp = -1;
    /**
     * -1 means the grid keeps the height from its own layout.
     */
    private int height = -1;
    private Boolean isMoreInfoVisible = false;
    /**
     * The last key event let through and when it was recorded, used by the repeat filter.
     */
    private Pair<KeyEvent, Long> lastEventWithTime = null;
    /**
     * Only the three-argument constructor can set this to false; the other two always set it to
     * true.
     */
    private final boolean blockFocusWhenEpty;
    private int rowType = 0;
    private ProgramListRowView rowView;
    private boolean canScrollToEdge = false;

    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    protected ProgramsRowPresenterImpl(int focusZoomFactor, int nextFocusUp, BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.nextFocusUp = nextFocusUp;
        blockFocusWhenEpty = true;
    }

    public ProgramsRowPresenterImpl(int focusZoomFactor, BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        blockFocusWhenEpty = true;
    }

    public ProgramsRowPresenterImpl(int focusZoomFactor, BaseOnItemViewClickedListener baseOnItemViewClickedListener, boolean blockFocusWhenEpty) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.blockFocusWhenEpty = blockFocusWhenEpty;
    }


    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        final long currentTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "createRowViewHolder: start createRow: ");
        setExpandedRowHeight(0);
        // The field is reassigned on every row creation, so it refers to the most recently created
        // row view.
        rowView = getProgramListRowView(parent);
        updateRowView(rowView);
        ViewHolder holder = new ViewHolder(rowView, rowView.getGridView(), this);

        // Returning true from this listener consumes the key, so the grid does not move for that
        // press.
        holder.setOnKeyListener((v, keyCode, event) -> {
            return isEventHandled(event);
        });

        holder.setOnItemViewClickedListener(baseOnItemViewClickedListener);
        Log.d(TAG, "createRowViewHolder: end createRow: " + (System.currentTimeMillis() - currentTimeMillis));
        return holder;
    }

    /**
     * The first event is only recorded and passed through. After that, events are filtered only
     * when the build flag enables slow scrolling.
     */
    private boolean isEventHandled(KeyEvent event) {
        if (lastEventWithTime == null) {
            lastEventWithTime = new Pair<>(event, System.currentTimeMillis());
        } else {
            if (BuildConfig.isLowSpeedScrolling) {
                return checkLowSpeeding(event, lastEventWithTime.second, lastEventWithTime.first);
            }
        }
        return false;
    }

    /**
     * A repeat of the same key code and action within 50 ms of the last passed event is swallowed
     * without updating the timestamp. For example, DPAD_RIGHT downs at t=1000 (passed), 1030 (30 <
     * 50, swallowed) and 1060 (60 ≥ 50, passed and recorded) give at most one step per 50 ms.
     */
    private boolean checkLowSpeeding(KeyEvent event, long lastEventWithTime, KeyEvent lastEvent) {
        if (lastEvent.getKeyCode() == event.getKeyCode()
                && lastEvent.getAction() == event.getAction()
                && System.currentTimeMillis() - lastEventWithTime < 50) {
            return true;
        } else {
            this.lastEventWithTime = new Pair<>(event, System.currentTimeMillis());
            return false;
        }
    }

    private void updateRowView(ProgramListRowView rowView) {
        // After changing layout params, requestLayout is needed for the new height to take effect.
        if (height != -1) {
            rowView.getGridView().getLayoutParams().height = height;
            rowView.getGridView().requestLayout();
        }

        rowView.setIsMoreInfoButtonVisible(isMoreInfoVisible);

        rowView.setNextFocusUpId(nextFocusUp);
    }

    /**
     * @param rowType 0 - default row, 1 - vertical cards, any other value - horizontal cards
     */
    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public void setCanScrollToEdge(boolean canScrollToEdge) {
        this.canScrollToEdge = canScrollToEdge;
    }

    private ProgramListRowView getProgramListRowView(ViewGroup parent) {
        ProgramListRowView programListRowView;
        // Type 0 always passes true as the second argument, so canScrollToEdge only affects the
        // vertical and horizontal card variants.
        if (rowType == 0) {
            App.getLogger().d(TAG, "getProgramListRowView: ");
            programListRowView = new ProgramListRowView(parent.getContext(), true);
        } else if (rowType == 1) {
            App.getLogger().d(TAG, "getProgramListRowViewVertical: ");
            programListRowView = new ProgramListRowViewVerticalCards(parent.getContext(), canScrollToEdge);
        } else {
            App.getLogger().d(TAG, "getProgramListRowViewHorizontal: ");
            programListRowView = new ProgramListRowViewHorizontalCards(parent.getContext(), canScrollToEdge);
        }
        // Sharing one pool lets card views recycled out of one row be reused by any other row this
        // presenter instance creates.
        programListRowView.getGridView().setRecycledViewPool(viewPool);
        Log.d(TAG, "getProgramListRowView: " + programListRowView.getGridView().getInitialPrefetchItemCount());
        return programListRowView;
    }

    public void setMoreInfoVisible(Boolean moreInfoVisible) {
        this.isMoreInfoVisible = moreInfoVisible;
    }

    public void setRowViewHeight(int height) {
        this.height = height;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        final long currentTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "onBindRowViewHolder: start createRow: ");
        // The super call runs first so the grid has the row's adapter before the scroll position
        // is set below.
        super.onBindRowViewHolder(holder, item);
        ViewHolder rowViewHolder = (ViewHolder) holder;

        // With blocking disabled, an EmptyRow goes to the else branch and is cast to ListRow.
        if (item instanceof EmptyRow && blockFocusWhenEpty) {
            rowViewHolder.getGridView().setFocusable(false);
            rowViewHolder.getGridView().setFocusableInTouchMode(false);
        } else {
            rowViewHolder.getGridView().setFocusable(true);
            rowViewHolder.getGridView().setFocusableInTouchMode(true);
            ListRow listRow = (ListRow) item;
            if (listRow.getAdapter() instanceof CustomArrayAdapter) {
                // A null position leaves the grid at its default selection.
                Integer pos = ((CustomArrayAdapter) listRow.getAdapter()).getCurrentProgramItem();

                if (pos != null) {
                    // Scrolling first brings the item into the laid-out range, and
                    // setSelectedPosition then makes it the focused selection.
                    rowViewHolder.getGridView().scrollToPosition(pos);
                    rowViewHolder.getGridView().setSelectedPosition(pos);
                }

            }
        }
        Log.d(TAG, "onBindRowViewHolder: end createRow: " + (System.currentTimeMillis() - currentTimeMillis));
    }


    /**
     * Each row's own state for loading its items. Each holder gets its own progress and empty
     * placeholder instances, and the other fields start as null.
     */
    protected class ViewHolder extends ListRowPresenter.ViewHolder {


        Disposable disposabe = null;
        ObjectAdapter adapter = null;
        PaginationImpl pagination = null;
        String searchLink = null;
        ProgressItem progressItem = new ProgressItem();
        EmptyItem emptyItem = new EmptyItem();


        ViewHolder(View view, HorizontalGridView gridView, ListRowPresenter rp) {
            super(view, gridView, rp);

        }


    }

}
