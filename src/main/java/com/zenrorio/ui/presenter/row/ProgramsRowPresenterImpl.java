/*
 * Presents a leanback list row of programs. It builds one of three row view variants chosen by row
 * type, applies the presenter-wide height, focus-up and more-info settings to each new row, and
 * wires a key listener and a click listener into the row's view holder. All rows made by one
 * presenter share one recycled view pool. On bind, an empty row can be made unfocusable, and a row
 * backed by a CustomArrayAdapter is scrolled to its current program, which is then selected.
 * Settings take effect only for row views created after they are set.
 */
package com.zenrorio.ui.presenter.row;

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
     * When true, onBindRowViewHolder makes the grid of an EmptyRow unfocusable so that D-pad focus
     * skips it; both constructors without this argument set it to true.
     */
    private final boolean blockFocusWhenEpty;
    private ProgramListRowView rowView;
    /**
     * Id passed to setNextFocusUpId on each new row view; it stays -1 unless the protected
     * constructor sets it.
     */
    private int nextFocusUp = -1;
    /**
     * Grid height in pixels applied to new row views; -1 means the layout keeps its own height.
     */
    private int height = -1;
    /**
     * Passed to setIsMoreInfoButtonVisible on each new row view; false until setMoreInfoVisible
     * changes it.
     */
    private Boolean isMoreInfoVisible = false;
    /**
     * Last key event accepted by the throttle, paired with the System.currentTimeMillis() value
     * when it was recorded; null until the first key reaches a row.
     */
    private Pair<KeyEvent, Long> lastEventWithTime = null;

    /**
     * Selects the row view variant in getProgramListRowView: 0 gives the standard view, 1 gives
     * vertical cards, and any other value gives horizontal cards.
     */
    private int rowType = 0;
    /**
     * Passed only to the two card variants, never to the standard row view.
     */
    private boolean canScrollToEdge = false;


    /**
     * The only constructor that sets nextFocusUp; like the public two-argument constructor, it
     * blocks focus on empty rows.
     */
    protected ProgramsRowPresenterImpl(int zoomFactor, int nextFocusUp,
                                       BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(zoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.nextFocusUp = nextFocusUp;
        blockFocusWhenEpty = true;
    }

    public ProgramsRowPresenterImpl(int zoomFactor,
                                    BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(zoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        blockFocusWhenEpty = true;
    }

    public ProgramsRowPresenterImpl(int zoomFactor,
                                    BaseOnItemViewClickedListener baseOnItemViewClickedListener,
                                    boolean blockFocusWhenEpty) {
        super(zoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.blockFocusWhenEpty = blockFocusWhenEpty;
    }

    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        long time = System.currentTimeMillis();
        Log.d(TAG, "createRowViewHolder: start createRow: ");
        setExpandedRowHeight(0);
        // rowView keeps only the most recently created row view.
        rowView = getProgramListRowView(parent);
        updateRowView(rowView);
        final ViewHolder viewHolder = new ViewHolder(rowView, rowView.getGridView(), this);
        // The key listener consumes an event when it returns true, so isEventHandled decides which
        // key presses reach the grid.
        viewHolder.setOnKeyListener((v, keyCode, event) -> isEventHandled(event));
        viewHolder.setOnItemViewClickedListener(baseOnItemViewClickedListener);
        Log.d(TAG, "createRowViewHolder: end createRow: " + (System.currentTimeMillis() - time));
        return viewHolder;
    }

    /**
     * Records the very first event and lets it through. Later events are throttled only when
     * BuildConfig.isLowSpeedScrolling is set; otherwise every event passes and the record is left
     * unchanged.
     */
    private boolean isEventHandled(KeyEvent event) {
        if (lastEventWithTime == null) {
            lastEventWithTime = new Pair<>(event, System.currentTimeMillis());
            return false;
        }
        if (BuildConfig.isLowSpeedScrolling) {
            return checkLowSpeeding(event, lastEventWithTime.second, lastEventWithTime.first);
        }
        return false;
    }


    /**
     * Swallows an event with the same key code and action as the recorded one when it arrives less
     * than 50 ms after it. A swallowed event does not refresh the record, so the gap is measured
     * from the last accepted event. Example: with the record at 0 ms, repeats at 20 and 40 ms are
     * swallowed, and a repeat at 60 ms passes and becomes the new record because 60 - 0 >= 50.
     */
    private boolean checkLowSpeeding(KeyEvent event, Long lastEventTime, KeyEvent lastEvent) {
        if (lastEvent.getKeyCode() == event.getKeyCode()
                && lastEvent.getAction() == event.getAction()
                && System.currentTimeMillis() - lastEventTime < 50) {
            return true;
        }
        lastEventWithTime = new Pair<>(event, System.currentTimeMillis());
        return false;
    }

    /**
     * Applies the presenter's current settings to a freshly built row. It is called only from
     * createRowViewHolder, so setter calls made afterwards do not reach rows that already exist.
     */
    private void updateRowView(ProgramListRowView programListRowView) {
        if (height != -1) {
            // Changes the grid's existing layout params in place, then requests a layout so that
            // the new height is measured.
            programListRowView.getGridView().getLayoutParams().height = height;
            programListRowView.getGridView().requestLayout();
        }
        programListRowView.setIsMoreInfoButtonVisible(isMoreInfoVisible);
        programListRowView.setNextFocusUpId(nextFocusUp);
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public int getRowType() {
        return rowType;
    }

    public void setCanScrollToEdge(boolean canScrollToEdge) {
        this.canScrollToEdge = canScrollToEdge;
    }

    private ProgramListRowView getProgramListRowView(ViewGroup parent) {
        ProgramListRowView view = null;
        if (rowType == 0) {
            App.getLogger().d(TAG, "getProgramListRowView: ");
            view = new ProgramListRowView(parent.getContext(), true);
        } else {
            if (rowType == 1) {
                App.getLogger().d(TAG, "getProgramListRowViewVertical: ");
                view = new ProgramListRowViewVerticalCards(parent.getContext(), canScrollToEdge);
            } else {
                App.getLogger().d(TAG, "getProgramListRowViewHorizontal: ");
                view = new ProgramListRowViewHorizontalCards(parent.getContext(), canScrollToEdge);
            }
        }

        // Every row built by this presenter uses the same pool, so item views that leave one row
        // can be reused by another.
        view.getGridView().setRecycledViewPool(viewPool);
        Log.d(TAG, "getProgramListRowView: " + view.getGridView().getInitialPrefetchItemCount());
        return view;
    }

    public void setMoreInfoVisible(Boolean moreInfoVisible) {
        this.isMoreInfoVisible = moreInfoVisible;
    }

    /**
     * Takes effect only for rows created afterwards; pass -1 to stop overriding the grid height.
     */
    public void setRowViewHeight(int height) {
        this.height = height;
    }


    /**
     * Initialised when the presenter is constructed, so it exists before any call to
     * createRowViewHolder, even though it is declared after the method that uses it.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        long time = System.currentTimeMillis();
        Log.d(TAG, "onBindRowViewHolder: start createRow: ");
        super.onBindRowViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        ListRow listRow;

        // Focusability is set in both branches because holders are rebound: a holder last bound to
        // an empty row must become focusable again for a real row.
        if (item instanceof EmptyRow && blockFocusWhenEpty) {
            vh.getGridView().setFocusable(false);
            vh.getGridView().setFocusableInTouchMode(false);
        } else {
            vh.getGridView().setFocusable(true);
            vh.getGridView().setFocusableInTouchMode(true);
            listRow = (ListRow) item;
            if (listRow.getAdapter() instanceof CustomArrayAdapter) {
                // A null index means the adapter has no current program, and the grid keeps its
                // position.
                final Integer index = ((CustomArrayAdapter) listRow.getAdapter()).getCurrentProgramItem();
                if (index != null) {
                    // Brings the current program's position into view, then makes it the grid's
                    // selected item.
                    vh.getGridView().scrollToPosition(index);
                    vh.getGridView().setSelectedPosition(index);
                }
            }
        }
        Log.d(TAG, "onBindRowViewHolder: end createRow: " + (System.currentTimeMillis() - time));

    }


    /**
     * Holder for one row. Besides the grid from the superclass, it carries per-row slots for a
     * subscription, an adapter, pagination and a search link, and each holder gets its own
     * ProgressItem and EmptyItem instances.
     */
    protected class ViewHolder extends ListRowPresenter.ViewHolder {

        Disposable disposabe = null;
        ObjectAdapter adapter = null;
        PaginationImpl pagination = null;
        String searchLink = null;

        ProgressItem progressItem = new ProgressItem();
        EmptyItem emptyItem = new EmptyItem();

        ViewHolder(View rowView, HorizontalGridView gridView, ListRowPresenter presenter) {
            super(rowView, gridView, presenter);
        }

    }
}
