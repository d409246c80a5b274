/*
 * Android TV guide screen built from three vertical grids: categories, channels and programs. Each
 * grid is wrapped in a ViewHolder, keyed by TvGridClass in one EnumMap, and placed by MotionLayout
 * scene states. LiveData from TvFragmentViewModel flows into setCategories, updateChannelsState
 * and setPrograms. Each of these builds a fresh adapter and posts it onto its grid. Focus events
 * from the adapters come back through onFocusChange and start the next load: category focus loads
 * channels, and channel focus loads programs. A SyncEvent target makes later loads land on a given
 * category, channel and program, and back presses walk focus from programs to channels to
 * categories.
 */
package com.zenrorio.feature.tvguide.ui;

import static com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass.CATEGORY;
import static com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass.CHANNELS;
import static com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass.PROGRAMS;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.zenrorio.App;
import com.zenrorio.BuildConfig;
import com.zenrorio.R;
import com.zenrorio.androidx.MvpAppCompatFragment;
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator;
import com.zenrorio.feature.dialog.ErrorDialog;
import com.zenrorio.feature.dialog.ErrorDialogImpl;
import com.zenrorio.feature.firebase.FirebaseHelper;
import com.zenrorio.feature.firebase.FirebaseHelperImpl;
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher;
import com.zenrorio.feature.main.ActivityMain;
import com.zenrorio.feature.main.IActivityMain;
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel;
import com.zenrorio.feature.moreinfo.ActivityMoreInfo;
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl;
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil;
import com.zenrorio.feature.player.model.PlayerEpgEvent;
import com.zenrorio.feature.router.FragmentViewWithProgressBar;
import com.zenrorio.feature.router.Pages;
import com.zenrorio.feature.statistic.model.AppSatisticPage;
import com.zenrorio.feature.tvguide.model.CategoryItem;
import com.zenrorio.feature.tvguide.model.ChannelsStatePayload;
import com.zenrorio.feature.tvguide.model.TvGuidClickAction;
import com.zenrorio.feature.tvguide.presenter.TvFragmentPresenter;
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider;
import com.zenrorio.feature.tvguide.ui.adapters.CategoryAdapter;
import com.zenrorio.feature.tvguide.ui.adapters.ChannelAdapter;
import com.zenrorio.feature.tvguide.ui.adapters.ProgramAdapter;
import com.zenrorio.feature.tvguide.ui.decorators.grid.CategoriesGridDecorator;
import com.zenrorio.feature.tvguide.ui.decorators.grid.ChannelsGridDecorator;
import com.zenrorio.feature.tvguide.ui.decorators.grid.GridDecorator;
import com.zenrorio.feature.tvguide.ui.decorators.grid.ProgramsGridDecorator;
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridClickListener;
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener;
import com.zenrorio.feature.tvguide.ui.interfaces.TvFragmentView;
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass;
import com.zenrorio.feature.vod.model.SyncEvent;
import com.zenrorio.tools.helpers.constant.MdsConnectionState;
import com.zenrorio.tools.helpers.constant.VodType;
import com.zenrorio.tools.helpers.mapping.BundleUtilsKt;
import com.zenrorio.tv.categories.Category;
import com.zenrorio.tv.categories.type.CategoryType;
import com.zenrorio.tv.model.Channel;
import com.zenrorio.tv.model.EpgEvent;
import com.zenrorio.util.architecture.State;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.android.compat.SharedViewModelCompat;
import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

public class TvFragment extends MvpAppCompatFragment implements TvFragmentView, OnTvGridFocusChangeListener, OnTvGridClickListener, FragmentViewWithProgressBar {

    /**
     * Delay used by syncChannel when it forces focus onto the channel row the first time after a
     * sync.
     */
    private static final int FORCE_FOCUS_DELAY_IN_MILLIS = 100;
    /**
     * Arguments key for the TV guide mode flag; onCreate reads it and onDestroy removes it.
     */
    public static final String TV_GUIDE_MODE = "TVGUIDMODE";
    private static final String TAG = "TvFragment";
    /**
     * Channel grid position used when there is no sync target and no remembered favorite to
     * select.
     */
    private static final int DEFAULT_POSITION_TO_SELECT = 0;
    private final Lazy<IEpgProvider> epgProviderLazy = KoinJavaComponent.inject(IEpgProvider.class);
    private final Lazy<TvPlayerButtonsStateValidator> buttonsValidator = KoinJavaComponent.inject(TvPlayerButtonsStateValidator.class);
    /**
     * Filled once in onCreateView; every later viewHolders.get call expects the view to have been
     * created.
     */
    private final EnumMap<TvGridClass, ViewHolder> viewHolders = new EnumMap<>(TvGridClass.class);
    private GridDecorator categoriesGridDecorator;
    private MotionLayout sceneContainer;
    @InjectPresenter
    TvFragmentPresenter tvFragmentPresenterVer2;
    /**
     * Makes moveToInitialPosition run its reset once; channel or program focus and
     * syncToCategoryPosition clear it so the next call resets again.
     */
    private boolean isInitialPosition;
    private CategoryAdapter categoryAdapter;
    private ChannelAdapter channelAdapter;
    private ProgramAdapter programAdapter;
    /**
     * Online state pushed in by updateSignalsStatus; each new ChannelAdapter takes the value
     * current at its creation.
     */
    private boolean isMdsOnline = true;
    /**
     * Sync targets set by setSyncObject or syncToCategoryPosition. Outside TV guide mode the
     * category, channel and event are cleared after their first use; in TV guide mode they are
     * kept until back is pressed.
     */
    private SyncEvent syncObject;
    private EpgEvent syncEvent = null;
    private GridDecorator channelsGridDecorator;
    private GridDecorator programsGridDecorator;
    private Channel syncChannel = null;
    private String syncCategory = null;
    /**
     * Last flags passed to initChannelMode and initProgramMode; initProgramMode compares against
     * its flag to skip repeat calls.
     */
    private boolean channelsIsNotActive, programIsNotActive;
    private boolean isTvGuid = false;
    private final Lazy<TvFragmentViewModel> viewModel = ViewModelCompat.viewModel(kotlin.LazyKt.lazyOf(this), TvFragmentViewModel.class);
    private final Lazy<ActivityMainViewModel> activityMainViewModel = SharedViewModelCompat.sharedViewModel(this, ActivityMainViewModel.class);
    private ErrorDialog errorDialog = new ErrorDialogImpl();
    private OnContentCardListener contentCardListener;
    /**
     * isCategorySynced makes syncCategory override the requested category on the first
     * loadChannels after it is set. isChannelSynced makes syncChannel force channel focus only
     * once; a resume with favorites shown resets it.
     */
    private boolean isCategorySynced = false;
    private boolean isChannelSynced = false;
    /**
     * The favorite flag comes from each channels payload. The remembered channel is the last one
     * focused while favorites were shown, so it can be reselected after the favorites reload.
     */
    private boolean favoriteChannelSelected = false;
    private Channel lastFavoriteChannelSelected = null;
    /**
     * Id of the last focused category; in TV guide mode syncChannel compares it with syncCategory.
     */
    private String selectedCategory = "";
    /**
     * Channel grid selection captured in setPrograms to decide whether the program adapter starts
     * with its channel marked inactive.
     */
    private int selectedPosition;
    /**
     * Polling subscription started by loadAll; onDestroyView disposes it.
     */
    private Disposable channelsWaitDisposable = null;

    /**
     * Enabled from the start. When the fragment doesn't consume back, it disables itself while
     * re-dispatching. Without that, the activity's dispatch would land in this callback again.
     */
    private final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (!onBackPressed()) {
                setEnabled(false);
                requireActivity().onBackPressed();
                setEnabled(true);
            }
        }
    };

    /**
     * Stores the mode in the arguments Bundle, where onCreate reads it back.
     */
    public static TvFragment getInstance(boolean isTvGuid) {
        TvFragment fragment = new TvFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(TV_GUIDE_MODE, isTvGuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public OnBackPressedCallback getCallBack() {
        return callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing key leaves isTvGuid at its default of false.
        if (arguments != null && arguments.containsKey(TV_GUIDE_MODE)) {
            isTvGuid = arguments.getBoolean(TV_GUIDE_MODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv_ver2, container, false);
        sceneContainer = rootView.findViewById(R.id.tv_scene);
        // Must run before prepareDecorators and the next line, because both read the ViewHolders
        // that prepareTvGrids puts into the map.
        prepareTvGrids(rootView);
        prepareDecorators();
        viewHolders.get(PROGRAMS).getTvVerticalGrid().setIsProgramRow(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(App.Companion.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(App.Companion.getContext(), R.drawable.tv_fragment_program_divider);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        return rootView;
    }

    private void prepareTvGrids(View view) {
        initTvGrid(CATEGORY, view.findViewById(R.id.tv_categories_view), R.id.scene_categories);
        initTvGrid(CHANNELS, view.findViewById(R.id.tv_channels_view), R.id.scene_channels);
        initTvGrid(PROGRAMS, view.findViewById(R.id.tv_programs_view), R.id.scene_programs);
    }

    private void initTvGrid(TvGridClass key, ViewGroup viewGroup, int transitionState) {
        viewHolders.put(key, new ViewHolder(viewGroup, transitionState));
    }

    private void prepareDecorators() {
        ViewHolder viewHolderCategories = viewHolders.get(CATEGORY);
        ViewHolder viewHolderChannels = viewHolders.get(CHANNELS);
        ViewHolder viewHolderPrograms = viewHolders.get(PROGRAMS);

        // Each decorator gets its grid and background container; the programs decorator also
        // receives that section's progress bar.
        categoriesGridDecorator = new CategoriesGridDecorator(viewHolderCategories.getTvVerticalGrid(),
                viewHolderCategories.getTvViewBackground());
        channelsGridDecorator = new ChannelsGridDecorator(viewHolderChannels.getTvVerticalGrid(),
                viewHolderChannels.getTvViewBackground());
        programsGridDecorator = new ProgramsGridDecorator(viewHolderPrograms.getTvVerticalGrid(),
                viewHolderPrograms.getTvViewBackground(), viewHolderPrograms.getProgressBar());

    }

    /**
     * Switches to the channels scene, marks the channel row inactive and the program row active,
     * and reloads categories, channels and programs. Calls made while isInitialPosition is already
     * true do nothing.
     */
    @Override
    public void moveToInitialPosition() {
        App.getLogger().d(TAG, "moveToInitialPositionInternal: " + isInitialPosition);
        if (!isInitialPosition) {
            setInitialPositionState(true);
            loadAll();
            sceneContainer.transitionToState(R.id.scene_channels);
            initChannelMode(true, 0.8f, 0.6f, 0.8f);
            initProgramMode(true);
        }
    }

    @Override
    public void setInitialPositionState(boolean state) {
        isInitialPosition = state;
    }

    /**
     * A null error hides the text. An error whose message is null still shows the view, with
     * whatever text it held before.
     */
    private void showErrorIfNeeded(TvGridClass gridClass, Throwable error) {
        ViewHolder viewHolder = viewHolders.get(gridClass);
        TextView errorTextView = viewHolder.getErrorTextView();
        if (error != null) {
            if (error.getMessage() != null) {
                errorTextView.setText(error.getMessage());
            }
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            errorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the grid's space in the layout while it has no content.
     */
    private void showContentIfNeeded(TvGridClass gridClass, boolean showContent) {
        ViewHolder viewHolder = viewHolders.get(gridClass);
        if (showContent) {
            viewHolder.getTvVerticalGrid().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getTvVerticalGrid().setVisibility(View.INVISIBLE);
        }
    }

    private void showProgressDialogIfNeeded(TvGridClass gridClass, boolean showProgressDialog) {
        ViewHolder viewHolder = viewHolders.get(gridClass);
        if (showProgressDialog) {
            showProgressDialog(viewHolder);
        } else {
            hideProgressDialog(viewHolder);
        }
    }

    private void showProgressDialog(ViewHolder viewHolder) {
        ProgressBar progressBar = viewHolder.getProgressBar();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressDialog(ViewHolder viewHolder) {
        ProgressBar progressBar = viewHolder.getProgressBar();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // The statistics page is reported on every resume, before the superclass resume runs.
        activityMainViewModel.getValue().currentPage(AppSatisticPage.TvFragment);
        super.onResume();
        updateFavoriteChannelsIfNeed();
    }

    /**
     * While favorites are shown, every resume reloads them. isChannelSynced is cleared so
     * syncChannel forces focus again once the reloaded list arrives.
     */
    private void updateFavoriteChannelsIfNeed() {
        if (favoriteChannelSelected) {
            isChannelSynced = false;
            viewModel.getValue().loadFavoriteChannels(true);
        }
    }

    private void updateAll() {
        updateChannelsList();
        updateProgramsList();
    }

    /**
     * Only records the channel row's inactive flag; assigning when the value differs has the same
     * effect as assigning always.
     */
    @Override
    public void initChannelMode(boolean newMode, float imageAlpha, float itemBackgroundAlpha,
                                float selectedImageAlpha) {
        if (channelsIsNotActive != newMode) {
            channelsIsNotActive = newMode;
        }
    }

    @Override
    public void initProgramMode(boolean isProgramRowActive) {
        // Runs the decorator's state change only when the flag actually changes, with an empty
        // completion callback. For example, two calls with true in a row trigger the decorator
        // once.
        if (programIsNotActive != isProgramRowActive) {
            App.getLogger().d(ProgramsGridDecorator.TAG, "initProgramMode: " + syncEvent);
            ((ProgramsGridDecorator) programsGridDecorator).setActiveState(isProgramRowActive, () -> {
            });
            programIsNotActive = isProgramRowActive;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fading overlay is shown only in TV guide mode.
        if (isTvGuid) {
            view.findViewById(R.id.fading).setVisibility(View.VISIBLE);
        }
        App.getLogger().d(TAG, "onViewCreated: ");
        // Observers are tied to the view lifecycle, so they stop at onDestroyView and are
        // registered again if the view is recreated.
        activityMainViewModel.getValue().getMdsConnectionStateObserver().observe(getViewLifecycleOwner(), state -> updateSignalsStatus(state == MdsConnectionState.ONLINE));
        viewModel.getValue().getUpdateGrid().observe(getViewLifecycleOwner(), this::updateGrid);
        viewModel.getValue().getCategoriesState().observe(getViewLifecycleOwner(), this::setCategories);
        viewModel.getValue().getChannelsState().observe(getViewLifecycleOwner(), this::updateChannelsState);
        viewModel.getValue().getProgramsState().observe(getViewLifecycleOwner(), this::setPrograms);
        viewModel.getValue().getErrors().observe(getViewLifecycleOwner(), this::showErrorDialog);
        viewModel.getValue().getNotificationActionIsSuccess().observe(getViewLifecycleOwner(), isSuccess -> updateNotificationsStatus());
    }

    /**
     * Refreshes the adapters already bound, without reloading data; an ALL value refreshes both
     * channels and programs.
     */
    private void updateGrid(@NonNull TvFragmentViewModel.ContentGrid contentGrid) {
        App.getLogger().d(TAG, "updateGrid: " + contentGrid);
        switch (contentGrid) {
            case ALL:
                updateAll();
                break;
            case CHANNELS:
                updateChannelsList();
                break;
            case PROGRAMS:
                updateProgramsList();
                break;
        }
    }

    /**
     * Called with the inverse of the loading flag. When loading has finished, it schedules the
     * programs grid to become visible; while still loading, it posts removal of the programs
     * adapter.
     */
    private void showUnblockPrograms(Boolean isLoaded) {
        if (isLoaded) {
            showProgramsGridContent();
        } else {
            clearPrograms();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The polling subscription is disposed here so its program load cannot run against a
        // destroyed view.
        tvFragmentPresenterVer2.unsubscribeFromUpdates();
        if (channelsWaitDisposable != null) {
            channelsWaitDisposable.dispose();
        }
    }

    /**
     * A channel still held in syncObject takes precedence once: it is loaded and then cleared from
     * syncObject. Later calls load the channel they were given; the separate syncChannel field is
     * untouched.
     */
    private void loadPrograms(Channel channel) {
        App.getLogger().d(TAG, "loadPrograms: " + channel.getName() + " " + syncObject);
        if (!(syncObject == null) && !(syncObject.getChannel() == null)) {
            viewModel.getValue().loadProgramsForChannel(syncObject.getChannel());
            syncObject.setChannel(null);
        } else {
            viewModel.getValue().loadProgramsForChannel(channel);
        }
    }

    /**
     * With syncCategory "A" set after a sync, the first call loadChannels("B") loads "A" and sets
     * isCategorySynced. A second call loadChannels("B") then loads "B".
     */
    private void loadChannels(String categorId) {
        App.getLogger().d(TAG, "loadChannels: sync category : " + syncCategory + " " + syncObject);
        if (syncCategory != null && !isCategorySynced) {
            viewModel.getValue().loadChannelsForCategoryId(syncCategory);
            isCategorySynced = true;
        } else {
            viewModel.getValue().loadChannelsForCategoryId(categorId);
        }
    }

    /**
     * Updates the online flag and pushes it into the adapters that are currently bound.
     */
    public void updateSignalsStatus(boolean state) {
        this.isMdsOnline = state;
        updateAdaptersSignalLost();
    }

    /**
     * The adapter swap and syncCategories are posted in that order on the same grid, so the scroll
     * to the sync category runs after the new adapter is attached. Progress, visibility and error
     * text then follow the State, so a state without content hides the grid.
     */
    @Override
    public void setCategories(@NonNull State<List<Category>> state) {
        App.getLogger().d(TAG, "categories loaded" + state);
        List<Category> categories = state.getContent();
        if (categories != null) {
            TvPageVerticalGridView tvVerticalGrid = viewHolders.get(CATEGORY).getTvVerticalGrid();
            categoryAdapter = new CategoryAdapter(this, categories);
            tvVerticalGrid.post(() -> tvVerticalGrid.setAdapter(categoryAdapter));
            tvVerticalGrid.post(this::syncCategories);
        }
        showProgressDialogIfNeeded(CATEGORY, state.getLoading());
        showContentIfNeeded(CATEGORY, state.getContent() != null);
        showErrorIfNeeded(CATEGORY, state.getError());
    }

    /**
     * Does nothing without an adapter or a sync category; otherwise it scrolls to the adapter's
     * position for that id.
     */
    private void syncCategories() {
        TvPageVerticalGridView tvVerticalGrid = viewHolders.get(CATEGORY).getTvVerticalGrid();
        CategoryAdapter adapter = (CategoryAdapter) tvVerticalGrid.getAdapter();
        if (adapter != null && syncCategory != null) {
            int categoryPosition = adapter.getCategoryPositionById(syncCategory);
            scrollGridToPosition(categoryPosition, tvVerticalGrid);
        }
    }

    /**
     * After the delay, focuses the grid's selected row, or row 0 when nothing is selected (-1). If
     * that row has no view holder yet, focus does not change.
     */
    @Override
    public void forceChannelFocus(long delayInMillis) {
        TvPageVerticalGridView tvVerticalGrid = viewHolders.get(CHANNELS).getTvVerticalGrid();
        if (tvVerticalGrid == null) {
            return;
        }
        tvVerticalGrid.postDelayed(() -> {
            int selectedPosition = tvVerticalGrid.getSelectedPosition();
            App.getLogger().d(TAG, "forceChannelFocus: selected position is: " + this.selectedPosition + " count position: " + selectedPosition);
            RecyclerView.ViewHolder vh = tvVerticalGrid.findViewHolderForAdapterPosition(selectedPosition == -1 ? 0 : selectedPosition);
            if (vh != null) {
                vh.itemView.requestFocus();
            }
        }, delayInMillis);
    }

    /**
     * Only stores the targets; the loads that use them happen later. A null argument throws
     * NullPointerException at the first getter.
     */
    @Override
    public void setSyncObject(SyncEvent syncObject) {
        App.getLogger().d(TAG, "setSyncObject: " + syncObject);
        this.syncObject = syncObject;
        syncCategory = syncObject.getCategoryId();
        syncChannel = syncObject.getChannel();
        syncEvent = syncObject.getEpgEvent();
    }

    /**
     * With a sync channel or a remembered favorite, the selection is posted so it runs after the
     * posted adapter swap in setChannels. Otherwise position 0 is selected immediately.
     */
    @Override
    public void updateChannelsState(@NonNull State<ChannelsStatePayload> state) {
        App.getLogger().d(TAG, "channels loaded" + state);
        ChannelsStatePayload payload = state.getContent();
        if (payload != null) {
            List<Channel> channels = payload.getChannels();
            if (channels != null) {
                TvPageVerticalGridView tvVerticalGrid = viewHolders.get(CHANNELS).getTvVerticalGrid();
                favoriteChannelSelected = payload.isFavorite();
                setChannels(channels);
                if (syncChannel != null || (favoriteChannelSelected && lastFavoriteChannelSelected != null)) {
                    tvVerticalGrid.post(this::syncChannel);
                } else {
                    tvVerticalGrid.setSelectedPosition(DEFAULT_POSITION_TO_SELECT);
                }
            }
        }
        showProgressDialogIfNeeded(CHANNELS, state.getLoading());
        showContentIfNeeded(CHANNELS, state.getContent() != null);
        showErrorIfNeeded(CHANNELS, state.getError());
    }

    /**
     * Each load builds a new adapter with the current online flag and posts the swap onto the
     * grid's queue. An existing channelAdapter field is replaced before the swap runs.
     */
    private void setChannels(@NonNull List<Channel> channels) {
        TvPageVerticalGridView tvVerticalGrid = viewHolders.get(CHANNELS).getTvVerticalGrid();
        channelAdapter = new ChannelAdapter(epgProviderLazy.getValue(), isMdsOnline, this, this, App.getInstance().getChannelsProvider(), buttonsValidator.getValue());
        channelAdapter.addItems(channels);
        tvVerticalGrid.post(() -> {
            tvVerticalGrid.setAdapter(channelAdapter);
            tvVerticalGrid.scrollBy(0, 0);
        });
    }

    /**
     * Posts again inside the post from updateChannelsState, so the work runs after setChannels'
     * adapter swap. It picks position 0 when there is no sync category and favorites are not
     * shown; otherwise it uses the index of the remembered favorite or the sync channel. For
     * example, in TV guide mode with syncCategory "A" but selectedCategory "B", it falls back to
     * 0.
     */
    private void syncChannel() {
        TvPageVerticalGridView tvVerticalGrid = viewHolders.get(CHANNELS).getTvVerticalGrid();
        // The decorator's check is blocked until the first sync completes.
        tvVerticalGrid.post(() -> {
            ((ChannelsGridDecorator) channelsGridDecorator).setIsBlockCheckIsNewFocused(!isChannelSynced);
            int selectedPosition = DEFAULT_POSITION_TO_SELECT;
            if (syncCategory == null && !favoriteChannelSelected) {
                tvVerticalGrid.scrollToPosition(selectedPosition);
                tvVerticalGrid.setSelectedPosition(selectedPosition);
            } else {
                selectedPosition = getSelectedChannelPosition();
                if (!isTvGuid) {
                    syncCategory = null;
                }
                if (isTvGuid && !selectedCategory.equals(syncCategory)) {
                    selectedPosition = DEFAULT_POSITION_TO_SELECT;
                }
                tvVerticalGrid.scrollToPosition(selectedPosition);
                tvVerticalGrid.setSelectedPosition(selectedPosition);
            }
            // Focus is forced only on the first sync; later channel reloads keep the grid's own
            // focus.
            if (!isChannelSynced) {
                forceChannelFocus(FORCE_FOCUS_DELAY_IN_MILLIS);
                isChannelSynced = true;
            }
            // Outside TV guide mode the sync channel is used once. TV guide mode keeps it for
            // later channel loads.
            if (!isTvGuid) {
                syncChannel = null;
            }
        });
    }

    /**
     * A remembered favorite wins over syncChannel and is cleared once read. With neither set, null
     * is passed to the decorator's getChannelIndex.
     */
    private int getSelectedChannelPosition() {
        Channel channelToDetect = null;
        if (favoriteChannelSelected && lastFavoriteChannelSelected != null) {
            channelToDetect = lastFavoriteChannelSelected;
            lastFavoriteChannelSelected = null;
        } else if (syncChannel != null) {
            channelToDetect = syncChannel;
        }
        return ((ChannelsGridDecorator) channelsGridDecorator).getChannelIndex(channelToDetect);
    }

    /**
     * Builds a new program adapter, hides the grid until it is positioned, then scrolls to the
     * sync event or the current program. It expects channelAdapter to exist whenever the channel
     * grid reports a selection.
     */
    @Override
    public void setPrograms(@NonNull State<List<Object>> state) {
        App.getLogger().d(TAG, "programs loaded" + state);
        List<Object> programs = state.getContent();
        if (programs != null) {
            programIsNotActive = false;
            selectedPosition = viewHolders.get(CHANNELS).getTvVerticalGrid().getSelectedPosition();
            // For example, selectedPosition -1 marks the programs as belonging to an inactive
            // channel, without asking the channel adapter.
            boolean channelState = (selectedPosition == -1) || channelAdapter.isChanelNotActive(selectedPosition);
            programAdapter = new ProgramAdapter(buttonsValidator.getValue(), programs, this, this, App.getInstance().getChannelsProvider());
            programAdapter.setChannelNotActive(channelState);
            viewHolders.get(PROGRAMS).getTvVerticalGrid().post(() -> viewHolders.get(PROGRAMS).getTvVerticalGrid().setAdapter(programAdapter));
            // Hidden at once while the adapter swap and scroll wait in the queue.
            // showUnblockPrograms at the end makes the grid visible again when loading has
            // finished.
            viewHolders.get(PROGRAMS).getTvVerticalGrid().setVisibility(View.INVISIBLE);
            initProgramMode(true);
            if (programAdapter != null) {
                // A pending sync event is searched for first; otherwise the grid jumps to the
                // program the adapter reports as current.
                if (syncEvent != null) {
                    scrollToSyncEvent();
                } else {
                    scrollGridToPosition(programAdapter.getCurrentProgramPosition(), viewHolders.get(PROGRAMS).getTvVerticalGrid());
                }
            }
        }
        showProgressDialogIfNeeded(PROGRAMS, state.getLoading());
        showContentIfNeeded(PROGRAMS, state.getContent() != null);
        showErrorIfNeeded(PROGRAMS, state.getError());
        showUnblockPrograms(!state.getLoading());
    }

    /**
     * If the sync event is not in the list (position -1), the grid falls back to the current
     * program. Outside TV guide mode syncEvent is then cleared, so later program loads stop
     * looking for it.
     */
    private void scrollToSyncEvent() {
        int position = syncEvent != null ? programAdapter.getProgramPosition(syncEvent) : programAdapter.getCurrentProgramPosition();
        if (syncEvent == null || position == -1) {
            if (!isTvGuid) {
                syncEvent = null;
            }
            scrollGridToPosition(programAdapter.getCurrentProgramPosition(), viewHolders.get(PROGRAMS).getTvVerticalGrid());
        } else {
            scrollGridToPosition(position, viewHolders.get(PROGRAMS).getTvVerticalGrid());
            showProgramsGridContent();
        }
    }

    /**
     * Passes the throwable's message, which may be null, straight to the dialog.
     */
    private void showErrorDialog(Throwable error) {
        errorDialog.showErrorDialog(error.getMessage(), requireContext());
    }

    /**
     * When the activity is not changing configuration, the mode key is removed from the arguments.
     * During a rotation the key stays, so the recreated fragment keeps its mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getArguments() != null && !requireActivity().isChangingConfigurations()) {
            getArguments().remove(TV_GUIDE_MODE);
        }
    }

    private void showProgramsGridContent() {
        viewHolders.get(PROGRAMS).getTvVerticalGrid().post(() -> {
            viewHolders.get(PROGRAMS).getTvVerticalGrid().setVisibility(View.VISIBLE);
        });
    }

    /**
     * Posted so it runs after any adapter swap posted earlier on the same grid, and sets the
     * selection before scrolling.
     */
    private void scrollGridToPosition(int currentProgramPosition, VerticalGridView tvProgramsGridView) {
        tvProgramsGridView.post(() -> {
            tvProgramsGridView.setSelectedPosition(currentProgramPosition);
            tvProgramsGridView.scrollToPosition(currentProgramPosition);
        });
    }

    /**
     * Posts the removal on the channels grid's queue, but it clears the programs grid's adapter.
     */
    @Override
    public void clearPrograms() {
        viewHolders.get(CHANNELS).getTvVerticalGrid().post(() -> viewHolders.get(PROGRAMS).getTvVerticalGrid().setAdapter(null));
    }

    @Override
    public void clearChannels() {
        viewHolders.get(CHANNELS).getTvVerticalGrid().post(() -> {
            App.getLogger().d(TAG, "clearChannels: start");
            viewHolders.get(CHANNELS).getTvVerticalGrid().setAdapter(null);
            App.getLogger().d(TAG, "clearChannels: finish");

        });
    }

    /**
     * Returning false makes the callback pass back to the activity. With TV guide mode and
     * isInstaCloseTvGuide, back is never consumed here.
     */
    private boolean onBackPressed() {
        if (isTvGuid && BuildConfig.isInstaCloseTvGuide) {
            return false;
        } else {
            boolean returned = onBackPressedWhenFocusIn(viewHolders.get(PROGRAMS).getTvVerticalGrid(), viewHolders.get(CHANNELS).getTvVerticalGrid());
            // Sync targets are dropped on every press that reaches this branch, consumed or not.
            syncCategory = null;
            syncEvent = null;
            syncChannel = null;
            App.getLogger().d(TAG, "onBackPressed: return " + returned);
            return returned;
        }
    }

    /**
     * Checks programs, then channels, then categories, in focus order. If none of the three grids
     * holds focus, back is not consumed.
     */
    private boolean onBackPressedWhenFocusIn(VerticalGridView programVerticalGridView, VerticalGridView channelVerticalGridView) {
        boolean returned = false;
        if (programVerticalGridView.findFocus() != null) {
            App.getLogger().d(TAG, "getSelectedPosition: " + programVerticalGridView.getSelectedPosition());
            onBackPressedWhenFocusInPrograms(programVerticalGridView, channelVerticalGridView);
            returned = true;
        } else if (channelVerticalGridView.findFocus() != null) {
            returned = onBackPressedWhenFocusInChannels(channelVerticalGridView);
        } else if (viewHolders.get(CATEGORY).getTvVerticalGrid().findFocus() != null) {
            returned = onBackPressedWhenFocusInCategories();
        }
        return returned;
    }

    /**
     * Consumed only when hosted by ActivityMain, where it selects the TV tab and resets the grids
     * through moveToInitialPosition.
     */
    private boolean onBackPressedWhenFocusInCategories() {
        boolean returned = false;
        if (getLifecycleActivity() instanceof ActivityMain) {
            ((IActivityMain) getLifecycleActivity()).setCurrentTab(Pages.TV.INSTANCE);
            moveToInitialPosition();
            returned = true;
        }
        return returned;
    }

    /**
     * Scrolls to the top and consumes back when a channel below the first row is selected. At row
     * 0 it behaves as if categories had focus.
     */
    private boolean onBackPressedWhenFocusInChannels(VerticalGridView channelVerticalGridView) {
        boolean returned;
        if (channelVerticalGridView.getSelectedPosition() != 0) {
            channelVerticalGridView.scrollToPosition(0);
            returned = true;
        } else {
            returned = onBackPressedWhenFocusInCategories();
        }
        return returned;
    }

    /**
     * One step per press. Selected program 5 with current program 2 scrolls to 2. A press with 2
     * selected but focus off item_container focuses row 2, and the next press moves focus to
     * channels. Without an adapter nothing happens, yet the caller still reports back as consumed.
     */
    private void onBackPressedWhenFocusInPrograms(VerticalGridView programVerticalGridView, VerticalGridView channelVerticalGridView) {
        if (programAdapter != null) {
            int currentProgramPosition = programAdapter.getCurrentProgramPosition();
            if (programVerticalGridView.getSelectedPosition() != currentProgramPosition) {
                scrollGridToPosition(currentProgramPosition, programVerticalGridView);
            } else if (programVerticalGridView.findFocus().getId() != R.id.item_container) {
                RecyclerView.ViewHolder vh = programVerticalGridView.findViewHolderForAdapterPosition(currentProgramPosition);
                programVerticalGridView.post(() -> {
                    if (vh != null) vh.itemView.requestFocus();
                });
            } else {
                channelVerticalGridView.requestFocus();
            }
        }
    }


    /**
     * Refreshes program rows, and with them their notification state, whenever visibility toggles.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        App.getLogger().d(TAG, "onHiddenChanged: " + hidden);
        updateNotificationsStatus();
    }

    /**
     * A registered content card listener takes precedence. Otherwise ActivityMoreInfo is opened
     * only when an activity is attached and the selected category has an id, and the host activity
     * must implement ActivityStartForResultLauncher.
     */
    @Override
    public void updateContentCardFragment(View view, EpgEvent program) {
        App.getLogger().d(TAG, "updateContentCardFragment: " + program.getName());
        FragmentActivity activityRef = getLifecycleActivity();
        CategoryItem categoryItem = getCategory();
        if (contentCardListener != null) {
            contentCardListener.onContentCardOpen(program);
        } else if (activityRef != null && categoryItem.getId() != null) {
            Intent intent = new Intent(activityRef, ActivityMoreInfo.class);
            Bundle bundle = new Bundle();
            bundle = BundleUtilsKt.toMoreInfoBundle(
                    bundle,
                    VodType.EPG_EVENT,
                    new MoreInfoProgressTvProgramObjectImpl(
                            new PlayerEpgEvent(program),
                            categoryItem.getId(),
                            null
                    )
            );
            intent.putExtras(bundle);
            ActivityStartForResultLauncher activityRequestCallerRef = ((ActivityStartForResultLauncher) activityRef);
            activityRequestCallerRef.getActivityLauncher().launch(intent);
        }
    }

    @Override
    public void setContentCardListener(OnContentCardListener listener) {
        contentCardListener = listener;
    }

    /**
     * Rebinds every visible row of the current adapter without replacing it; the refresh is posted
     * to the grid's queue.
     */
    @Override
    public void updateChannelsList() {
        if (channelAdapter != null) {
            viewHolders.get(CHANNELS).getTvVerticalGrid().post(() ->
                    channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount()));
        }
    }

    private void updateProgramsList() {
        if (programAdapter != null) {
            viewHolders.get(PROGRAMS).getTvVerticalGrid().post(() ->
                    programAdapter.notifyItemRangeChanged(0, programAdapter.getItemCount()));
        }
    }

    /**
     * Does nothing without an attached activity or a selected category id.
     */
    @Override
    public void startPlay(Channel channel) {
        FragmentActivity activityRef = getLifecycleActivity();
        CategoryItem categoryItem = getCategory();
        if (activityRef != null && categoryItem.getId() != null) {
            new PlayerPrepareUtil(activityRef).startPlayLive(channel, categoryItem.getId(), ((ActivityStartForResultLauncher) activityRef).getActivityLauncher(), categoryItem.getType());
        }
    }

    /**
     * Before categories load, it returns a null id with type NONE, which makes the play and
     * content card paths do nothing.
     */
    private CategoryItem getCategory() {
        String categoryId = null;
        CategoryType categoryType = CategoryType.NONE;
        VerticalGridView tvCategoriesView = viewHolders.get(CATEGORY).getTvVerticalGrid();
        if (categoryAdapter != null && tvCategoriesView != null) {
            categoryId = categoryAdapter.getCategoryIdForPosition(tvCategoriesView.getSelectedPosition());
            categoryType = categoryAdapter.getCategoryTypeForPosition(tvCategoriesView.getSelectedPosition());
        }
        return new CategoryItem(categoryId, categoryType);
    }

    private void startPlayReplay(Boolean playType, EpgEvent epgEvent) {
        App.getLogger().d(TAG, "startPlayReplay: " + playType);
        startPlay(epgEvent, playType);
    }

    /**
     * true starts a replay of the event. false plays the event's channel live, looked up by its
     * channel id; an unknown channel is ignored.
     */
    @Override
    public void startPlay(EpgEvent epgEvent, boolean playType) {
        FragmentActivity activityRef = getLifecycleActivity();
        CategoryItem categoryItem = getCategory();
        if (activityRef != null && categoryItem.getId() != null) {
            if (playType) {
                new PlayerPrepareUtil(activityRef).startReplay(epgEvent, categoryItem.getId(),
                        ((ActivityStartForResultLauncher) activityRef).getActivityLauncher(), categoryItem.getType());
            } else {
                Channel channel = App.getInstance().getChannelsProvider().getChannelByMdsId(epgEvent.getChannelID());
                if (channel != null) {
                    startPlay(channel);
                }
            }
        }
    }

    @Override
    public void updateNotificationsStatus() {
        App.getLogger().d(TAG, "updateNotificationsStatus: ");
        if (programAdapter != null) updateProgramsList();
    }

    /**
     * Asks the channels grid's parent container to add FOCUS_RIGHT as a blocked direction;
     * unBlockProgramsRow removes it. The parent must be a TvFragmentChildContainerFrameLayout, or
     * the cast throws.
     */
    @Override
    public void blockProgramsRow() {
        ((TvFragmentChildContainerFrameLayout) viewHolders.get(CHANNELS).getTvVerticalGrid().getParent()).addBlockDirection(View.FOCUS_RIGHT);
    }

    @Override
    public void unBlockProgramsRow() {
        ((TvFragmentChildContainerFrameLayout) viewHolders.get(CHANNELS).getTvVerticalGrid().getParent()).removeBlockDirection(View.FOCUS_RIGHT);
    }

    /**
     * Pushes the current online flag into the channel adapter. The program adapter then follows
     * whether the selected channel is inactive; with no channel adapter, the channel counts as
     * active.
     */
    @Override
    public void updateAdaptersSignalLost() {
        if (channelAdapter != null) {
            channelAdapter.setLostSignal(isMdsOnline);
            updateChannelsList();
        }
        boolean channelNotActive = false;
        if (channelAdapter != null) {
            channelNotActive = channelAdapter.isChanelNotActive(viewHolders.get(CHANNELS).getTvVerticalGrid().getSelectedPosition());
        }
        if (programAdapter != null) {
            programAdapter.setChannelNotActive(channelNotActive);
            updateProgramsList();
        }
    }

    /**
     * Returns before onCreateView has built the decorators. syncCategory is set before
     * loadChannels reads it, and syncEvent is set before setPrograms receives the programs that
     * use it.
     */
    @Override
    public void syncToCategoryPosition(String categoryId, Channel channel, EpgEvent epgEvent) {
        if (programsGridDecorator == null) {
            return;
        }
        initChannelMode(true, 0.8f, 0.6f, 0.8f);
        initProgramMode(true);
        setInitialPositionState(false);
        syncCategory = categoryId;
        viewModel.getValue().loadCategories();
        syncChannel = channel;
        loadChannels(categoryId);
        syncEvent = epgEvent;
        loadPrograms(channel);
    }

    /**
     * Categories load only the first time; afterwards the existing list is reset to the top.
     * Channels are then requested for the provider's first category key.
     */
    private void loadAll() {
        App.getLogger().d(TAG, "loadAll: ");
        if (categoryAdapter == null) {
            viewModel.getValue().loadCategories();
        } else {
            ViewHolder holder = viewHolders.get(CATEGORY);
            holder.getTvVerticalGrid().setSelectedPosition(0);
            holder.getTvVerticalGrid().scrollToPosition(0);
        }
        // One-slot array so the subscriber lambda can reach and dispose its own subscription after
        // the first match, which loads programs only once.
        final Disposable[] disposable = {null};
        // Poll every second until channels are loaded, then load programs for the first channel;
        // the poll ends with the view.
        channelsWaitDisposable = Completable.fromAction(() -> {
            // Runs on the subscribing thread. The interval ticks afterwards on RxJava's
            // computation scheduler, and observeOn moves the program load back to the main thread.
            String catId = null;
            App.getLogger().d(TAG, "loadAll: catId: ");
            catId = App.getInstance().getChannelsProvider().getFirstCategoryKey();
            App.getLogger().d(TAG, "loadAll: catId: " + catId);
            loadChannels(catId);
        }).andThen(Observable.interval(1, TimeUnit.SECONDS)).filter(aLong ->
                (channelAdapter != null && channelAdapter.getItemCount() != 0))
                .doOnSubscribe(ds -> disposable[0] = ds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sco -> {
                    // For example, the first tick with a non-empty channel list loads programs for
                    // channel 0 and ends polling.
                    loadPrograms(channelAdapter.getChannelForPosition(0));
                    disposable[0].dispose();
                }, s -> {
                    App.getLogger().e(TAG, "loadAll: " + s.getMessage());
                });

    }

    /**
     * Argument layout by grid: CHANNELS expects a Channel and an exists flag, CATEGORY a category
     * id and a load flag, and PROGRAMS reads no arguments. The scene transition runs only when
     * focus enters a grid that was not already marked selected.
     */
    @Override
    public void onFocusChange(TvGridClass type, Object... args) {
        // Every focus change first calls updateTimerDelay on the view model.
        viewModel.getValue().updateTimerDelay();
        ViewHolder holder = viewHolders.get(type);
        switch (type) {
            case CHANNELS:
                if (!holder.getIsSelected()) {
                    holder.setSelected(true);
                    viewHolders.get(PROGRAMS).setSelected(false);
                    viewHolders.get(CATEGORY).setSelected(false);
                    sceneContainer.transitionToState(holder.getTransitionState());
                }
                Channel channel = (Channel) args[0];
                setInitialPositionState(false);
                initChannelMode(false, 0.5f, -1f, 1f);
                initProgramMode(true);
                ((FrameLayout) holder.getTvVerticalGrid().getParent()).bringToFront();
                // A channel that is not marked as existing, outside favorites, loads no programs;
                // only the decorator's check flag is cleared.
                boolean exists = (boolean) args[1];
                if (!exists && !favoriteChannelSelected) {
                    ((ChannelsGridDecorator) channelsGridDecorator).setIsBlockCheckIsNewFocused(false);
                } else {
                    loadPrograms(channel);
                }
                // Channel focus makes categories focusable again after program focus disabled
                // them.
                viewHolders.get(CATEGORY).getTvVerticalGrid().setFocusable(true);
                if (favoriteChannelSelected) {
                    lastFavoriteChannelSelected = channel;
                }
                break;
            case PROGRAMS:
                if (!holder.getIsSelected()) {
                    holder.setSelected(true);
                    viewHolders.get(CHANNELS).setSelected(false);
                    sceneContainer.transitionToState(holder.getTransitionState());
                }
                isChannelSynced = true;
                setInitialPositionState(false);
                initChannelMode(true, 0.5f, 0.f, 1f);
                initProgramMode(false);
                ((FrameLayout) holder.getTvVerticalGrid().getParent()).bringToFront();
                // A non-focusable view cannot take focus, so focus search from programs cannot
                // land on categories.
                viewHolders.get(CATEGORY).getTvVerticalGrid().setFocusable(false);
                break;
            case CATEGORY:
                if (!holder.getIsSelected()) {
                    holder.setSelected(true);
                    viewHolders.get(CHANNELS).setSelected(false);
                    sceneContainer.transitionToState(holder.getTransitionState());
                }
                // The id is recorded even when no load is requested, so syncChannel can compare it
                // later.
                String categoryId = (String) args[0];
                selectedCategory = categoryId;
                initChannelMode(true, 0.8f, 0.6f, 0.8f);
                // A true flag loads channels for this category and forgets the remembered favorite
                // channel.
                if ((boolean) args[1]) {
                    loadChannels(categoryId);
                    lastFavoriteChannelSelected = null;
                }
                break;
        }
    }

    /**
     * Passes a one-element array holding null. It suits PROGRAMS, because the other branches read
     * a second argument that this array lacks.
     */
    @Override
    public void onFocusChange(TvGridClass type) {
        onFocusChange(type, new Object[]{null});
    }

    /**
     * Each play or future-program action first sends its analytics event. ProgramReplay replays
     * the event, ProgramPlay plays its channel live, and Notification adds or deletes a reminder.
     * Actions of any other type are ignored.
     */
    @Override
    public void onClick(TvGuidClickAction action) {
        if (action instanceof TvGuidClickAction.ChannelPlay) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().
                    sendEvent(FirebaseHelper.EventProgramList.TV_EPG_CHANNEL_STARTED.getEvent());
            TvGuidClickAction.ChannelPlay value = (TvGuidClickAction.ChannelPlay) action;
            startPlay(value.getChannel());
        } else if (action instanceof TvGuidClickAction.ProgramReplay) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().
                    sendEvent(FirebaseHelper.EventProgramList.TV_EPG_PROGRAM_STARTED.getEvent());
            TvGuidClickAction.ProgramReplay value = (TvGuidClickAction.ProgramReplay) action;
            startPlayReplay(true, value.getEpgEvent());
        } else if (action instanceof TvGuidClickAction.ProgramPlay) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().
                    sendEvent(FirebaseHelper.EventProgramList.TV_EPG_PROGRAM_STARTED.getEvent());
            TvGuidClickAction.ProgramPlay value = (TvGuidClickAction.ProgramPlay) action;
            startPlayReplay(false, value.getEpgEvent());
        } else if (action instanceof TvGuidClickAction.ContentCardButton) {
            TvGuidClickAction.ContentCardButton value = (TvGuidClickAction.ContentCardButton) action;
            updateContentCardFragment(value.getLastFocused(), value.getEpgEvent());
        } else if (action instanceof TvGuidClickAction.FutureProgram) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().
                    sendEvent(FirebaseHelper.EventProgramList.TV_EPG_PROGRAM_FUTURE_PRESSED.getEvent());
            TvGuidClickAction.FutureProgram value = (TvGuidClickAction.FutureProgram) action;
            updateContentCardFragment(value.getLastFocused(), value.getEpgEvent());
        } else if (action instanceof TvGuidClickAction.Notification) {
            TvGuidClickAction.Notification value = (TvGuidClickAction.Notification) action;
            boolean create = value.getCreate();
            if (create) {
                viewModel.getValue().addNotification(value.getEpgEvent());
            } else {
                viewModel.getValue().deleteNotification(value.getEpgEvent());
            }
        }
    }

    @Override
    public void notifyActivityViewModelThatConnectionLost(boolean lostConnection) {
        activityMainViewModel.getValue().connectionLost(lostConnection);
    }

    /**
     * Looks up the fragment-level loading bar on each call. It returns null when there is no view,
     * so showProgressBar and hideProgressBar then do nothing.
     */
    @Override
    public ProgressBar getProgressBar() {
        ProgressBar progressBar = null;
        View view = getView();
        if (view != null) {
            progressBar = view.findViewById(R.id.loadProgressBar);
        }
        return progressBar;
    }

    @Override
    public void showProgressBar() {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one grid section, looked up by ids shared by all three containers, plus
     * the scene state to transition to when the section gains focus.
     */
    private class ViewHolder {
        TvPageVerticalGridView tvVerticalGrid;
        ViewGroup tvViewBackground;
        ProgressBar progressBar;
        TextView errorTextView;
        int transitionState;
        /**
         * Tracks whether the section last took focus; onFocusChange sets and clears it so the
         * scene transition runs only on entry.
         */
        boolean gridIsSelected = false;

        ViewHolder(ViewGroup viewGroup, int transitionState) {
            this.tvVerticalGrid = viewGroup.findViewById(R.id.rv_tv_vertical_grid);
            this.tvViewBackground = viewGroup.findViewById(R.id.vg_background);
            this.progressBar = viewGroup.findViewById(R.id.progressBar);
            this.errorTextView = viewGroup.findViewById(R.id.tv_lost_signal);
            this.transitionState = transitionState;
        }

        TvPageVerticalGridView getTvVerticalGrid() {
            return tvVerticalGrid;
        }

        ViewGroup getTvViewBackground() {
            return tvViewBackground;
        }

        ProgressBar getProgressBar() {
            return progressBar;
        }

        TextView getErrorTextView() {
            return errorTextView;
        }

        int getTransitionState() {
            return transitionState;
        }

        void setSelected(boolean bool) {
            gridIsSelected = bool;
        }

        boolean getIsSelected() {
            return gridIsSelected;
        }
    }
}
