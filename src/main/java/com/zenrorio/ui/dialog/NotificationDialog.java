/*
 * Shows upcoming scheduled programme notifications in a dialog. It holds a horizontal list of the
 * entries, a header counting the minutes until the first entry starts, a skip button that cancels
 * the dialog, and a watch button that passes the channel of the visible entry to a listener.
 * setListNotifications must be called before setView, because setView wires the buttons, fills the
 * header from the first entry and attaches the adapter. While the dialog is started, an interval
 * subscription refreshes the header and rebinds every item, and onStop disposes it. Scrolling
 * tracks the first visible entry and toggles the arrow indicators.
 */
package com.zenrorio.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.App;
import com.zenrorio.R;
import com.zenrorio.database.models.EntityNotification;
import com.zenrorio.tools.helpers.ResourceHelper;
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils;
import com.zenrorio.tools.helpers.mapping.TimeUtils;
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils;
import com.zenrorio.tv.model.Channel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class NotificationDialog extends AlertDialog {
    public static final String TAG = "NotificationDialog";

    private List<EntityNotification> notifications;
    private ViewHolder viewHolder;
    private OnPositiveEventListener onPositiveEventListener;
    /**
     * Index of the first visible list item, updated on scroll. The watch button uses it, so until
     * the user scrolls it stays 0, the first entry.
     */
    private int currentPosition = 0;
    /**
     * Built once when the dialog is constructed; the minutes value replaces the %s between the two
     * resource strings.
     */
    private final String stringFormat = ResourceHelper.getString(R.string.notification_dialog_title) + " %s " + ResourceHelper.getString(R.string.msg_minutes_short);

    private Disposable timeBeforeStartDisposable;

    public NotificationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the width from a dimension resource and lets the height follow the content.
        getWindow().setLayout(ResourceHelper.getPixeDimension(R.dimen.notification_width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setNegativeButton() {
        viewHolder.negativeButton.setText(ResourceHelper.getString(R.string.action_skip));
        viewHolder.negativeButton.setOnClickListener(view -> {
            cancel();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new subscription is made on every start. Each tick recomputes the header and rebinds
        // all items, so the text they show is refreshed.
        timeBeforeStartDisposable = IntervalUpdateUtils.INSTANCE.addUpdateListener(state -> {
            setTimeBeforeStart();
            final RecyclerView.Adapter adapter = viewHolder.recyclerView.getAdapter();
            if(adapter != null){
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skips disposal if onStart never subscribed or the subscription is already disposed.
        if(timeBeforeStartDisposable != null && !timeBeforeStartDisposable.isDisposed()) {
            timeBeforeStartDisposable.dispose();
        }
    }

    public void setOnPositiveEventListener(OnPositiveEventListener onPositiveEventListener) {
        this.onPositiveEventListener = onPositiveEventListener;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // The holder must exist before the helpers below run, since they all read its views.
        // setTimeBeforeStart also reads notifications.get(0), so by this point the list must be
        // set and non-empty.
        this.viewHolder = new ViewHolder(view);
        setPositiveButton();
        setNegativeButton();
        setTimeBeforeStart();
        setRecyclerAdapter();
    }


    private void setPositiveButton() {
        viewHolder.positiveButton.setOnClickListener(view -> {
            // Looks up the channel by the service id of the entry at currentPosition. The listener
            // is called without a null check, so it must be set before the button is pressed.
            onPositiveEventListener.onEvent(App.getInstance().getChannelsProvider().getChannel(notifications.get(currentPosition).getServiceId()));
            this.dismiss();
        });
    }

    private void setTimeBeforeStart() {
        // Always measured against the first entry, not the one in view. Example: a start 5 minutes
        // from now gives 300000 ms, which is formatted with the pattern "m"; a start that has
        // already passed shows 0.
        final long timeTillTheStart = notifications.get(0).getStartTime() - System.currentTimeMillis();
        viewHolder.timeBeforeStart.setText(String.format(stringFormat, timeTillTheStart > 0 ? TimeUtils.INSTANCE.formatDateMillisUTC("m", timeTillTheStart) : 0));
    }

    private void setRecyclerAdapter() {
        RecyclerView.Adapter adapter = new RecyclerView.Adapter<RecyclerViewHolder>() {
            @NonNull
            @Override
            public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // Inflates each item without attaching it, because the RecyclerView adds the item
                // itself.
                return new RecyclerViewHolder(LayoutInflater.from(NotificationDialog.this.getContext()).inflate(R.layout.dialog_notification_item, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder viewHolder, int i) {
                // The title is combined with the entry's formatted start time as a span.
                viewHolder.title.setText(TimeTitleH2SpannableUtils.addFocusedSpannableTimeToTitle(notifications.get(i).getTitle(), TimeUtils.INSTANCE.formatDateMilis(null, notifications.get(i).getStartTime())));
                viewHolder.channelName.setText(notifications.get(i).getChannelName());
            }

            @Override
            public int getItemCount() {
                // Reads the list on every call, so the count follows the list object given to
                // setListNotifications.
                return notifications.size();
            }
        };
        // Horizontal and not reversed, so position 0 is the leftmost entry.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with three entries: at position 0 the back arrow is hidden and the front
                // arrow shown; at 1 both are shown; at 2 the front arrow is hidden. With a single
                // entry this callback never makes the front arrow visible.
                currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                viewHolder.arrowBack.setVisibility(View.VISIBLE);
                if (notifications.size() > 1) {
                    viewHolder.arrowFront.setVisibility(View.VISIBLE);
                }
                if (currentPosition == 0) {
                    viewHolder.arrowBack.setVisibility(View.INVISIBLE);
                } else if (notifications.size() - 1 == currentPosition) {
                    viewHolder.arrowFront.setVisibility(View.INVISIBLE);
                }
            }
        });
        viewHolder.recyclerView.setAdapter(adapter);
    }

    public void setListNotifications(List<EntityNotification> notification) {
        this.notifications = notification;
    }

    public interface OnPositiveEventListener {
        void onEvent(Channel channel);
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final TextView channelName;
        private final TextView title;

        RecyclerViewHolder(View view) {
            super(view);
            channelName = view.findViewById(R.id.time_to_start);
            title = view.findViewById(R.id.title);
        }
    }

    class ViewHolder {
        private final Button negativeButton;
        private final FocusSearchRecyclerView recyclerView;
        private final TextView timeBeforeStart;
        private final Button positiveButton;
        private final ImageView arrowBack;
        private final ImageView arrowFront;

        ViewHolder(View view) {
            negativeButton = view.findViewById(R.id.btn_cancel);
            recyclerView = view.findViewById(R.id.recycler_notifications);
            timeBeforeStart = view.findViewById(R.id.time_to_start);
            positiveButton = view.findViewById(R.id.btn_watch);
            arrowBack = view.findViewById(R.id.im_arrow_back_recommendation);
            arrowFront = view.findViewById(R.id.im_arrow_next_recommendation);
            // Pointing left and right focus at the list itself keeps D-pad focus on the list
            // instead of moving it to other views.
            recyclerView.setNextFocusRightId(recyclerView.getId());
            recyclerView.setNextFocusLeftId(recyclerView.getId());
        }
    }
}
