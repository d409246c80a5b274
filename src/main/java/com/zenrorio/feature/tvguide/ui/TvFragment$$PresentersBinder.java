/*
 * Gives the MVP library a way to create TvFragmentPresenter and attach it to TvFragment.
 * getPresenterFields lists one field descriptor. The library calls providePresenter on it to build
 * a new presenter, and bind to store that presenter in the fragment's tvFragmentPresenterVer2
 * field.
 */
package com.zenrorio.feature.tvguide.ui;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.zenrorio.feature.tvguide.presenter.TvFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class TvFragment$$PresentersBinder extends PresenterBinder<TvFragment> {

    public class tvFragmentPresenterVer2Binder extends PresenterField<TvFragment> {
        public tvFragmentPresenterVer2Binder() {
            // The tag argument is null and the presenter type is LOCAL.
            super("tvFragmentPresenterVer2", PresenterType.LOCAL, null, TvFragmentPresenter.class);
        }

        @Override
        public void bind(@NonNull TvFragment target, @NonNull MvpPresenter presenter) {
            // The fragment field is package-private, so this direct assignment works from the same
            // package.
            target.tvFragmentPresenterVer2 = (TvFragmentPresenter) presenter;
        }

        @NonNull
        @Override
        public MvpPresenter<?> providePresenter(@NonNull TvFragment delegated) {
            return new TvFragmentPresenter();
        }
    }


    public TvFragment$$PresentersBinder() {
        super();
    }

    @NonNull
    @Override
    public List<PresenterField<TvFragment>> getPresenterFields() {
        // The list is sized for the single presenter field this fragment declares.
        List<PresenterField<TvFragment>> presenters = new ArrayList<>(1);
        presenters.add(new tvFragmentPresenterVer2Binder());
        return presenters;
    }
}
