/*
 * Sits between a presenter and its TvFragmentView instances, built on Moxy's MvpViewState. Every
 * interface call becomes a ViewCommand that is first handed to mViewCommands and then, if any
 * views are attached, invoked directly on each of them. All commands use AddToEndStrategy, so each
 * call is appended to the command queue and kept there. A view that attaches later is brought up
 * to date by replaying that queue in call order through each command's apply method. Commands hold
 * their arguments in final fields so the replay can repeat the original calls exactly.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

import android.view.View;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.zenrorio.feature.tvguide.model.ChannelsStatePayload;
import com.zenrorio.feature.tvguide.ui.OnContentCardListener;
import com.zenrorio.feature.vod.model.SyncEvent;
import com.zenrorio.tv.categories.Category;
import com.zenrorio.tv.model.Channel;
import com.zenrorio.tv.model.EpgEvent;
import com.zenrorio.util.architecture.State;

import java.util.List;

public class TvFragmentView$$State extends MvpViewState<TvFragmentView>
        implements TvFragmentView {

    /**
     * True while no view is attached, so a command is only recorded.
     */
    private boolean hasNotView() {
        // A null set is handled the same as an empty one, so calls made before any view has ever
        // attached are still recorded without iterating.
        return mViews == null || mViews.isEmpty();
    }

    /**
     * Every method below follows this pattern: record the command, return early when no view is
     * attached (skipping afterApply), otherwise call each view with the same arguments, then call
     * afterApply.
     */
    @Override
    public void initChannelMode(boolean isNotActive, float imageAlpha, float itemBackgroundAlpha, float selectedImageAlpha) {
        InitChannelModeCommand command = new InitChannelModeCommand(isNotActive, imageAlpha, itemBackgroundAlpha, selectedImageAlpha);
        // Recording comes first so the call survives in the queue even when the early return below
        // fires.
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.initChannelMode(isNotActive, imageAlpha, itemBackgroundAlpha, selectedImageAlpha);
        }

        // Reached only after every attached view got the call; under AddToEndStrategy the queued
        // command stays in place for later replay.
        mViewCommands.afterApply(command);
    }

    /**
     * Only the isNotActive flag is passed on here, whereas initChannelMode also carries three
     * alpha values.
     */
    @Override
    public void initProgramMode(boolean isNotActive) {
        InitProgramModeCommand command = new InitProgramModeCommand(isNotActive);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.initProgramMode(isNotActive);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The whole State wrapper is queued rather than just the list, so replay hands a newly
     * attached view the same State object the presenter passed.
     */
    @Override
    public void setCategories(State<List<Category>> categories) {
        SetCategoriesCommand command = new SetCategoriesCommand(categories);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setCategories(categories);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Each call is appended, so after three updates a newly attached view replays all three states
     * in order, ending with the latest one.
     */
    @Override
    public void updateChannelsState(State<ChannelsStatePayload> channelsState) {
        UpdateChannelsStateCommand command = new UpdateChannelsStateCommand(channelsState);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateChannelsState(channelsState);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Like the other data setters, each State is queued; a later clearPrograms does not remove
     * earlier setPrograms commands, so replay runs them all in call order.
     */
    @Override
    public void setPrograms(State<List<Object>> mdsEpgEvents) {
        SetProgramsCommand command = new SetProgramsCommand(mdsEpgEvents);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setPrograms(mdsEpgEvents);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The boolean is stored as given, and replay applies every recorded value in the order the
     * calls were made.
     */
    @Override
    public void setInitialPositionState(boolean initialPosition) {
        SetInitialPositionStateCommand command = new SetInitialPositionStateCommand(initialPosition);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setInitialPositionState(initialPosition);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Commands without arguments are still queued once per call, so two clears in a row are
     * replayed twice.
     */
    @Override
    public void clearPrograms() {
        ClearProgramsCommand command = new ClearProgramsCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.clearPrograms();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Queued like clearPrograms, so a view attaching later runs it at the same point relative to
     * the channel updates as the original call.
     */
    @Override
    public void clearChannels() {
        ClearChannelsCommand command = new ClearChannelsCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.clearChannels();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The loop variable is named view1 because the parameter view is an android View, not a
     * TvFragmentView.
     */
    @Override
    public void updateContentCardFragment(View view, EpgEvent event) {
        // The given android View is held by the queued command, so a view attached later receives
        // that same View instance on replay.
        UpdateContentCardFragmentCommand command = new UpdateContentCardFragmentCommand(view, event);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view1 : mViews) {
            view1.updateContentCardFragment(view, event);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The listener reference is queued, so it stays reachable from this state object for as long
     * as the command queue holds it.
     */
    @Override
    public void setContentCardListener(OnContentCardListener onContentCardListener) {
        SetContentCardListenerCommand command = new SetContentCardListenerCommand(onContentCardListener);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setContentCardListener(onContentCardListener);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Carries no data; its queued entry only preserves when the refresh was requested relative to
     * the other commands.
     */
    @Override
    public void updateChannelsList() {
        UpdateChannelsListCommand command = new UpdateChannelsListCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateChannelsList();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Playback requests are queued too, so a view that attaches later replays every earlier
     * startPlay call in order.
     */
    @Override
    public void startPlay(Channel channel) {
        StartPlayCommand command = new StartPlayCommand(channel);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.startPlay(channel);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * This overload is recorded as StartPlay1Command; both playback commands share the tag
     * startPlay, and AddToEndStrategy appends either one without dropping the other.
     */
    @Override
    public void startPlay(EpgEvent event, boolean isReplay) {
        StartPlay1Command command = new StartPlay1Command(event, isReplay);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.startPlay(event, isReplay);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void updateNotificationsStatus() {
        UpdateNotificationsStatusCommand command = new UpdateNotificationsStatusCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateNotificationsStatus();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Paired with unBlockProgramsRow; both are appended, so replay reproduces a block, unblock,
     * block sequence exactly as it was called.
     */
    @Override
    public void blockProgramsRow() {
        BlockProgramsRowCommand command = new BlockProgramsRowCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.blockProgramsRow();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void unBlockProgramsRow() {
        UnBlockProgramsRowCommand command = new UnBlockProgramsRowCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.unBlockProgramsRow();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Carries no data; the signal-lost update is replayed to later views in its original position
     * among the other commands.
     */
    @Override
    public void updateAdaptersSignalLost() {
        UpdateAdaptersSignalLostCommand command = new UpdateAdaptersSignalLostCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateAdaptersSignalLost();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The three arguments are stored under the names categoryId, currentChannel and archiveEvent,
     * and apply passes them back in the same order.
     */
    @Override
    public void syncToCategoryPosition(String groupId, Channel selectedChannel, EpgEvent entry) {
        SyncToCategoryPositionCommand command = new SyncToCategoryPositionCommand(groupId, selectedChannel, entry);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.syncToCategoryPosition(groupId, selectedChannel, entry);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The delay is stored unchanged, so a replay passes the original delay again rather than the
     * time remaining since the first call.
     */
    @Override
    public void forceChannelFocus(long delay) {
        ForceChannelFocusCommand command = new ForceChannelFocusCommand(delay);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.forceChannelFocus(delay);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The SyncEvent is kept as syncObject in the command, and apply hands it back to the view
     * unchanged.
     */
    @Override
    public void setSyncObject(SyncEvent event) {
        SetSyncObjectCommand command = new SetSyncObjectCommand(event);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setSyncObject(event);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Queued even when no view is attached, so the move to the initial position still reaches a
     * view once one attaches.
     */
    @Override
    public void moveToInitialPosition() {
        MoveToInitialPositionCommand command = new MoveToInitialPositionCommand();
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.moveToInitialPosition();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * While no view is attached, the flag waits in the queue and is delivered only through replay.
     */
    @Override
    public void notifyActivityViewModelThatConnectionLost(boolean isNoInternetConnection) {
        NotifyActivityViewModelThatConnectionLostCommand command = new NotifyActivityViewModelThatConnectionLostCommand(isNoInternetConnection);
        mViewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.notifyActivityViewModelThatConnectionLost(isNoInternetConnection);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Command form of initChannelMode; its four final fields keep the arguments so apply can
     * repeat the call on a view attached later.
     */
    public  class InitChannelModeCommand extends ViewCommand<TvFragmentView> {
        public final boolean isNotActive;
        public final float imageAlpha;
        public final float itemBackgroundAlpha;
        public final float selectedImageAlpha;

        InitChannelModeCommand(boolean isNotActive, float imageAlpha, float itemBackgroundAlpha, float selectedImageAlpha) {
            // The tag is the method name, and the AddToEndStrategy class makes the queue append
            // each instance.
            super("initChannelMode", AddToEndStrategy.class);
            this.isNotActive = isNotActive;
            this.imageAlpha = imageAlpha;
            this.itemBackgroundAlpha = itemBackgroundAlpha;
            this.selectedImageAlpha = selectedImageAlpha;
        }

        /**
         * Called during replay to a view; it repeats the original call using the stored values.
         */
        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.initChannelMode(isNotActive, imageAlpha, itemBackgroundAlpha, selectedImageAlpha);
        }
    }

    public  class InitProgramModeCommand extends ViewCommand<TvFragmentView> {
        public final boolean isNotActive;

        InitProgramModeCommand(boolean isNotActive) {
            super("initProgramMode", AddToEndStrategy.class);
            this.isNotActive = isNotActive;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.initProgramMode(isNotActive);
        }
    }

    /**
     * Holds the State wrapper by reference, so whatever that object contains at replay time is
     * what the view sees.
     */
    public  class SetCategoriesCommand extends ViewCommand<TvFragmentView> {
        public final State<List<Category>> categories;

        SetCategoriesCommand(State<List<Category>> categories) {
            super("setCategories", AddToEndStrategy.class);
            this.categories = categories;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setCategories(categories);
        }
    }

    /**
     * The queued payload is passed back unchanged to updateChannelsState when the command is
     * applied.
     */
    public  class UpdateChannelsStateCommand extends ViewCommand<TvFragmentView> {
        public final State<ChannelsStatePayload> channels;

        UpdateChannelsStateCommand(State<ChannelsStatePayload> channels) {
            super("updateChannelsState", AddToEndStrategy.class);
            this.channels = channels;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateChannelsState(channels);
        }
    }

    /**
     * Stores the program State under the same name as the setter's parameter and replays it
     * through setPrograms.
     */
    public  class SetProgramsCommand extends ViewCommand<TvFragmentView> {
        public final State<List<Object>> mdsEpgEvents;

        SetProgramsCommand(State<List<Object>> mdsEpgEvents) {
            super("setPrograms", AddToEndStrategy.class);
            this.mdsEpgEvents = mdsEpgEvents;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setPrograms(mdsEpgEvents);
        }
    }

    /**
     * Keeps one boolean per call, so repeated setInitialPositionState calls leave one command each
     * in the queue.
     */
    public  class SetInitialPositionStateCommand extends ViewCommand<TvFragmentView> {
        public final boolean initialPosition;

        SetInitialPositionStateCommand(boolean initialPosition) {
            super("setInitialPositionState", AddToEndStrategy.class);
            this.initialPosition = initialPosition;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setInitialPositionState(initialPosition);
        }
    }

    /**
     * A stateless command; each instance only marks one clearPrograms call at its position in the
     * queue.
     */
    public  class ClearProgramsCommand extends ViewCommand<TvFragmentView> {
        ClearProgramsCommand() {
            super("clearPrograms", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.clearPrograms();
        }
    }

    /**
     * A stateless counterpart of ClearProgramsCommand for the channel list.
     */
    public  class ClearChannelsCommand extends ViewCommand<TvFragmentView> {
        ClearChannelsCommand() {
            super("clearChannels", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.clearChannels();
        }
    }

    /**
     * Stores the android View as itemContainer and the event as epgEvent, and apply passes both
     * back in that order.
     */
    public  class UpdateContentCardFragmentCommand extends ViewCommand<TvFragmentView> {
        public final View itemContainer;
        public final EpgEvent epgEvent;

        UpdateContentCardFragmentCommand(View itemContainer, EpgEvent epgEvent) {
            super("updateContentCardFragment", AddToEndStrategy.class);
            this.itemContainer = itemContainer;
            this.epgEvent = epgEvent;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateContentCardFragment(itemContainer, epgEvent);
        }
    }

    /**
     * Keeps the listener so a view attached later is given it during replay.
     */
    public  class SetContentCardListenerCommand extends ViewCommand<TvFragmentView> {
        public final OnContentCardListener contentCardListener;

        SetContentCardListenerCommand(OnContentCardListener contentCardListener) {
            super("setContentCardListener", AddToEndStrategy.class);
            this.contentCardListener = contentCardListener;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setContentCardListener(contentCardListener);
        }
    }

    /**
     * Has no fields; applying it simply repeats the channel list refresh.
     */
    public  class UpdateChannelsListCommand extends ViewCommand<TvFragmentView> {
        UpdateChannelsListCommand() {
            super("updateChannelsList", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateChannelsList();
        }
    }

    /**
     * The field named channelID holds a whole Channel object, which apply passes straight to
     * startPlay(Channel).
     */
    public  class StartPlayCommand extends ViewCommand<TvFragmentView> {
        public final Channel channelID;

        StartPlayCommand(Channel channelID) {
            super("startPlay", AddToEndStrategy.class);
            this.channelID = channelID;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.startPlay(channelID);
        }
    }

    /**
     * Uses the same startPlay tag as StartPlayCommand; apply selects the overload through its
     * EpgEvent and boolean arguments.
     */
    public  class StartPlay1Command extends ViewCommand<TvFragmentView> {
        public final EpgEvent epgEvent;
        public final boolean isReplay;

        StartPlay1Command(EpgEvent epgEvent, boolean isReplay) {
            super("startPlay", AddToEndStrategy.class);
            this.epgEvent = epgEvent;
            this.isReplay = isReplay;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.startPlay(epgEvent, isReplay);
        }
    }

    /**
     * Has no fields; replay repeats the notification status refresh at its original place in the
     * queue.
     */
    public  class UpdateNotificationsStatusCommand extends ViewCommand<TvFragmentView> {
        UpdateNotificationsStatusCommand() {
            super("updateNotificationsStatus", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateNotificationsStatus();
        }
    }

    /**
     * Block and unblock are separate commands, so the queue records each transition on its own.
     */
    public  class BlockProgramsRowCommand extends ViewCommand<TvFragmentView> {
        BlockProgramsRowCommand() {
            super("blockProgramsRow", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.blockProgramsRow();
        }
    }

    public  class UnBlockProgramsRowCommand extends ViewCommand<TvFragmentView> {
        UnBlockProgramsRowCommand() {
            super("unBlockProgramsRow", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.unBlockProgramsRow();
        }
    }

    /**
     * Has no fields; it exists only to repeat the signal-lost update during replay.
     */
    public  class UpdateAdaptersSignalLostCommand extends ViewCommand<TvFragmentView> {
        UpdateAdaptersSignalLostCommand() {
            super("updateAdaptersSignalLost", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateAdaptersSignalLost();
        }
    }

    /**
     * Keeps all three sync arguments so replay can restore the category position, the channel and
     * the event together.
     */
    public  class SyncToCategoryPositionCommand extends ViewCommand<TvFragmentView> {
        public final String categoryId;
        public final Channel currentChannel;
        public final EpgEvent archiveEvent;

        SyncToCategoryPositionCommand(String categoryId, Channel currentChannel, EpgEvent archiveEvent) {
            super("syncToCategoryPosition", AddToEndStrategy.class);
            this.categoryId = categoryId;
            this.currentChannel = currentChannel;
            this.archiveEvent = archiveEvent;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.syncToCategoryPosition(categoryId, currentChannel, archiveEvent);
        }
    }

    /**
     * The stored delay is never adjusted for the time the command spent waiting in the queue.
     */
    public  class ForceChannelFocusCommand extends ViewCommand<TvFragmentView> {
        public final long delay;

        ForceChannelFocusCommand(long delay) {
            super("forceChannelFocus", AddToEndStrategy.class);
            this.delay = delay;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.forceChannelFocus(delay);
        }
    }

    /**
     * Holds the sync event for replay via setSyncObject.
     */
    public  class SetSyncObjectCommand extends ViewCommand<TvFragmentView> {
        public final SyncEvent syncObject;

        SetSyncObjectCommand(SyncEvent syncObject) {
            super("setSyncObject", AddToEndStrategy.class);
            this.syncObject = syncObject;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setSyncObject(syncObject);
        }
    }

    /**
     * Has no fields; replay repeats the move to the initial position.
     */
    public  class MoveToInitialPositionCommand extends ViewCommand<TvFragmentView> {
        MoveToInitialPositionCommand() {
            super("moveToInitialPosition", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.moveToInitialPosition();
        }
    }

    /**
     * Stores the connection flag so a later view receives the same notification during replay.
     */
    public  class NotifyActivityViewModelThatConnectionLostCommand extends ViewCommand<TvFragmentView> {
        public final boolean isNoInternetConnection;

        NotifyActivityViewModelThatConnectionLostCommand(boolean isNoInternetConnection) {
            super("notifyActivityViewModelThatConnectionLost", AddToEndStrategy.class);
            this.isNoInternetConnection = isNoInternetConnection;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.notifyActivityViewModelThatConnectionLost(isNoInternetConnection);
        }
    }
}
