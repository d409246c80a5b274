/*
 * Keeps two app-wide static containers of RxJava subscriptions, one cleared by disposeOnStop and
 * one by disposeOnDestroy, so callers can register subscriptions and have them all cancelled at
 * one point. Each container is created on first use and replaced after it is disposed, so
 * registering still works after a clear.
 */
package com.zenrorio.tools.helpers.util;

import android.util.Log;

import com.zenrorio.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {

    private static final String TAG = "DisposableManager";

    private static CompositeDisposable stopCompositeDisposable;
    private static CompositeDisposable destoryCompositeDisposable;

    private DisposableManager() {

    }

    public static void unsubscribeOnDestroy(Disposable disposable, String TAGClass) {
        DisposableManager.getDestroyCompositeDisposable().add(disposable);
        App.getLogger().d(TAG + " " + TAGClass, "unsubscribeOnDestroy: " + DisposableManager.getDestroyCompositeDisposable().size());
    }

    public static void deleteOnDestroy(Disposable disposable) {
        if (disposable != null) {
            // delete takes the subscription out of the container without disposing it, unlike
            // remove.
            DisposableManager.getDestroyCompositeDisposable().delete(disposable);
            Log.d(TAG, "deleteOnDestroy: size: " + DisposableManager.getDestroyCompositeDisposable().size());
        }
    }

    public static void disposeOnStop() {
        App.getLogger().d(TAG + "BasePresenter", "disposeOnStop: " + DisposableManager.getStopCompositeDisposable().size());
        // Disposing cancels every subscription held. The next getter call swaps in a new
        // container, because a disposed container would dispose anything added to it at once.
        DisposableManager.getStopCompositeDisposable().dispose();
    }

    public static void disposeOnDestroy() {
        App.getLogger().d(TAG + "BasePresenter", "disposeOnDestroy: " + DisposableManager.getDestroyCompositeDisposable().size());
        DisposableManager.getDestroyCompositeDisposable().dispose();
    }

    private static CompositeDisposable getStopCompositeDisposable() {
        // The field is null on first use and disposed after a clear; in both cases a fresh
        // container replaces it.
        if (stopCompositeDisposable == null || stopCompositeDisposable.isDisposed()) {
            stopCompositeDisposable = new CompositeDisposable();
        }
        return stopCompositeDisposable;
    }

    private static CompositeDisposable getDestroyCompositeDisposable() {
        if (destoryCompositeDisposable == null || destoryCompositeDisposable.isDisposed()) {
            destoryCompositeDisposable = new CompositeDisposable();
        }
        return destoryCompositeDisposable;
    }
}
