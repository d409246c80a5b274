package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry Moxy's annotation processor would generate for this app (the build runs no
 * processor): MvpDelegate looks up a view's presenter binders here, MvpPresenter its view state and
 * ViewCommands the strategy instances. Without this class Moxy injects no presenters at all.
 * Entries are found by class name, so a screen left out of the build only loses its own entry.
 */
public final class MoxyReflector {

    private static final Map<Class<?>, ViewStateProvider> viewStateProviders = new HashMap<>();
    private static final Map<Class<?>, List<Object>> presenterBinders = new HashMap<>();
    private static final Map<Class<?>, Object> strategies = new HashMap<>();

    static {
        addViewStateProvider("com.zenrorio.feature.tvguide.presenter.TvFragmentPresenter");
        addViewStateProvider("com.zenrorio.feature.settings.SettingsPresenter");

        addPresenterBinder("com.zenrorio.feature.tvguide.ui.TvFragment");
        addPresenterBinder("com.zenrorio.feature.settings.SettingsFragment");

        strategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        strategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        strategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
        strategies.put(SingleStateStrategy.class, new SingleStateStrategy());
        strategies.put(SkipStrategy.class, new SkipStrategy());
    }

    /**
     * Registers presenterClassName$$ViewStateProvider for the presenter, when both exist.
     */
    private static void addViewStateProvider(String presenterClassName) {
        try {
            Class<?> presenterClass = Class.forName(presenterClassName);
            Object provider = Class.forName(presenterClassName + "$$ViewStateProvider")
                    .getDeclaredConstructor().newInstance();
            viewStateProviders.put(presenterClass, (ViewStateProvider) provider);
        } catch (ReflectiveOperationException | LinkageError e) {
            // Not in this build: the presenter gets no view state.
        }
    }

    /**
     * Registers viewClassName$$PresentersBinder for the view, when both exist.
     */
    private static void addPresenterBinder(String viewClassName) {
        try {
            Class<?> viewClass = Class.forName(viewClassName);
            Object binder = Class.forName(viewClassName + "$$PresentersBinder")
                    .getDeclaredConstructor().newInstance();
            presenterBinders.put(viewClass, Collections.singletonList(binder));
        } catch (ReflectiveOperationException | LinkageError e) {
            // Not in this build: the view gets no injected presenters.
        }
    }

    /**
     * A new view state for the presenter class, or null when the presenter has none.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider provider = viewStateProviders.get(presenterClass);
        return provider == null ? null : provider.getViewState();
    }

    /**
     * The binders of the @InjectPresenter fields declared in exactly this class, or null.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return presenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return strategies.get(strategyClass);
    }
}
