/*
 * Shows a dialog listing upcoming program notifications as horizontally scrolling cards, with a
 * countdown to the first one and buttons to watch or skip. The caller must call
 * setListNotifications, then setView with the inflated layout; setView binds the views, wires the
 * buttons and builds the list adapter. Between onStart and onStop a shared interval subscription
 * refreshes the countdown and rebinds every card. A scroll listener keeps currentPosition in step
 * with the first visible card, and the watch button reads it to pick the channel.
 */
package com.zenrorio.tools.helpers.ui.dialog;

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

    /**
     * Built once when the dialog is constructed: the title text, a slot for the minute count, then
     * the short minutes unit.
     */
    private final String stringFormat = ResourceHelper.getString(R.string.notification_dialog_title) + " %s " + ResourceHelper.getString(R.string.msg_minutes_short);
    /**
     * Starts at 0, so pressing watch without scrolling targets the first notification.
     */
    private int currentPosition = 0;
    private List<EntityNotification> notifications;
    private OnPositiveEventListener onPositiveEventListener;
    /**
     * Held so onStop can end the interval updates started in onStart; a new subscription is made
     * on every start.
     */
    private Disposable timeBeforeStartDisposable;
    private ViewHolder viewHolder;

    public NotificationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window exists; the width is a fixed dimension and the
        // height wraps the content.
        getWindow().setLayout(ResourceHelper.getPixeDimension(R.dimen.notification_width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setNegativeButton() {
        viewHolder.negativeButton.setText(ResourceHelper.getString(R.string.action_skip));
        // cancel rather than dismiss, so any cancel listener set on the dialog also runs before it
        // closes.
        viewHolder.negativeButton.setOnClickListener(v -> cancel());
    }

    @Override
    protected void onStart() {
        super.onStart();
        timeBeforeStartDisposable = IntervalUpdateUtils.INSTANCE.addUpdateListener(
                updateState -> {
                    setTimeBeforeStart();
                    RecyclerView.Adapter<?> adapter = viewHolder.recyclerView.getAdapter();
                    if (adapter != null) {
                        // Rebinds every card so the start times shown on the items refresh along
                        // with the countdown.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop without a prior start.
        if (timeBeforeStartDisposable != null && !timeBeforeStartDisposable.isDisposed()) {
            timeBeforeStartDisposable.dispose();
        }
    }

    public void setOnPositiveEventListener(OnPositiveEventListener onPositiveEventListener) {
        this.onPositiveEventListener = onPositiveEventListener;
    }

    /**
     * Every step below reads the bound views, and the countdown reads notifications.get(0), so the
     * list must already be set and non-empty when this is called.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        viewHolder = new ViewHolder(view);
        setPositiveButton();
        setNegativeButton();
        setTimeBeforeStart();
        setRecyclerAdapter();
    }

    private void setPositiveButton() {
        viewHolder.positiveButton.setOnClickListener(v -> {
            // Resolves the channel from the service id of the card under currentPosition, hands it
            // to the listener, then closes the dialog.
            onPositiveEventListener.onEvent(App.getInstance().getChannelsProvider().getChannel(notifications.get(currentPosition).getServiceId()));
            dismiss();
        });
    }

    private void setTimeBeforeStart() {
        // Always counts down to the first notification, whichever card is visible.
        long timeBeforeStart = notifications.get(0).getStartTime() - System.currentTimeMillis();
        String formattedStringTime =
                String.format(stringFormat, timeBeforeStart <= 0 ? 0 : TimeUtils.INSTANCE.formatDateMillisUTC("m", timeBeforeStart));
        viewHolder.timeBeforeStart.setText(formattedStringTime);
    }

    private void setRecyclerAdapter() {
        RecyclerView.Adapter<RecyclerViewHolder> adapter = new RecyclerView.Adapter<RecyclerViewHolder>() {
            @NonNull
            @Override
            public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_notification_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                holder.title.setText(TimeTitleH2SpannableUtils.addFocusedSpannableTimeToTitle(
                        notifications.get(position).getTitle(),
                        TimeUtils.INSTANCE.formatDateMilis(null, notifications.get(position).getStartTime()))
                );
                holder.channelName.setText(notifications.get(position).getChannelName());
            }

            @Override
            public int getItemCount() {
                return notifications.size();
            }
        };

        // Horizontal, not reversed, so position 0 is the leftmost card and matches the back arrow
        // logic below.
        final LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Uses the first visible item, so a card only partly scrolled into view does not
                // count until the one before it leaves.
                currentPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Both arrows are reset first, then one is hidden at an end; with three cards,
                // position 0 hides back, 2 hides front, 1 shows both.
                viewHolder.arrowBack.setVisibility(View.VISIBLE);
                // With a single card the front arrow is not made visible here, since there is
                // nothing to scroll to.
                if (notifications.size() > 1) viewHolder.arrowFront.setVisibility(View.VISIBLE);

                if (currentPosition == 0) {
                    viewHolder.arrowBack.setVisibility(View.INVISIBLE);
                } else if (notifications.size() - 1 == currentPosition) {
                    viewHolder.arrowFront.setVisibility(View.INVISIBLE);
                }
            }
        });
        viewHolder.recyclerView.setAdapter(adapter);
    }

    public void setListNotifications(List<EntityNotification> notifications) {
        this.notifications = notifications;
    }

    public interface OnPositiveEventListener {
        void onEvent(Channel channel);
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

            // Pointing left and right focus at the list itself keeps D-pad presses inside the
            // list, so they scroll cards instead of moving focus out.
            recyclerView.setNextFocusRightId(recyclerView.getId());
            recyclerView.setNextFocusLeftId(recyclerView.getId());
        }
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final TextView channelName;
        private final TextView title;

        RecyclerViewHolder(View view) {
            super(view);
            // Binds the card's text views, which onBindViewHolder fills from the notification at
            // that position.
            channelName = view.findViewById(R.id.time_to_start);
            title = view.findViewById(R.id.title);
        }
    }
}
