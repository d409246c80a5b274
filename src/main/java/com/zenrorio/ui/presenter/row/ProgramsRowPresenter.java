/*
 * Declares an empty package-private interface that ProgramsRowPresenterImpl implements.
 */
package com.zenrorio.ui.presenter.row;

interface ProgramsRowPresenter {

}
