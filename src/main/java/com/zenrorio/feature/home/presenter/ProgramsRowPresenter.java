/*
 * Empty interface that the Leanback program-row presenter implements.
 */
package com.zenrorio.feature.home.presenter;

interface ProgramsRowPresenter {

}
