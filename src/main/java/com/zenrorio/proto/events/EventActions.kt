/*
 * Collects string constants named for login, registration, SMS code, home page feed and live or
 * archive playback actions. Each value is a case-sensitive literal that is inlined at compile
 * time, so any code that matches incoming names must use exactly these spellings. Several values
 * reappear with identical text under other objects in this package, so constants from different
 * objects compare equal.
 */
package com.zenrorio.proto.events

object EventActions {
    const val AUTH_BUTTON_CLICK = "UiLoginButtonPressed"
    const val AUTH_TO_REGISTRATION_BUTTON_CLICK = "UiGotoregistrationButtonPressed"
    const val SHOW_PASSWORD_BUTTON_CLICK = "UiShowpassButtonPressed"

    const val REGISTRATION_CLICK = "UiRegistrationButtonPressed"

    const val AUTH_SCREEN_SHOW = "UiAuthScreenShown"
    const val REGISTRATION_AGREEMENT_SCREEN = "UiAgreementScreenShown"
    const val SMS_SCREEN_SHOW = "UiSmsScreenShown"
    const val REGISTRATION_SCREEN_SHOW = "UiRegScreenShown"

    const val AUTH_CLOSE_BUTTON_CLICK = "UiCloseButtonPressed"
    const val SMS_BUTTON_CLICK = "UiSmsCodeButtonPressed"
    const val SMS_BUTTON_REPEATER_CLICK = "UiSmsCodeRepeatButtonPressed"

    const val SELECT_AUTH_LOGIN_FIELD = "AuthLoginFieldSelected"
    const val SELECT_AUTH_PASSWORD_FIELD = "AuthPasswordFieldSelected"

    const val SELECT_REGISTRATION_EMAIL_FIELD = "RegEmailFieldSelected"
    const val SELECT_REGISTRATION_ID_FIELD = "RegTricolorIdFieldSelected"
    const val SELECT_REGISTRATION_PHONE_FIELD = "RegPhoneFieldSelected"

    const val REGISTRATION_AGREEMENT_CHECKED = "RegAgreementChecked"

    /**
     * This has the same text as EventGroups.EVENT_OPERATION_STATE, so a comparison against either
     * constant also matches the other.
     */
    const val EVENT_OPERATION_STATE = "operationState"

    const val AUTH_ERROR = "AuthorizationError"
    const val REGISTRATION_ERROR = "RegistrationError"

    const val AUTH_COMPLETED = "AuthorizationCompleted"
    const val REGISTRATION_COMPLETED = "RegistrationCompleted"

    const val HOME_PAGE_BANNER_FEED = "HomePageBannerFeed"
    const val HOME_PAGE_MDS_FEED = "HomePageMDSFeed"
    const val UI_BANNER_PROGRAMS_FEED = "UiBannerProgramsFeed"

    /**
     * These three button values and the watch values below repeat IpTvEventActions strings
     * character for character. Changing one side alone makes them stop comparing equal.
     */
    const val UI_CATCHUP_BUTTON = "UiCatchupButtonPressed"
    const val UI_STARTOVER_BUTTON = "UiStartoverButtonPressed"
    const val UI_LIVE_BUTTON = "UiLiveButtonPressed"

    const val UI_TIMELINE_PLAY = "UiTimelinePlayButtonPressed"
    const val UI_TIMELINE_PAUSE = "UiTimelinePauseButtonPressed"
    const val UI_TIMELINE_CHANGED = "UiTimelineChangedButtonPressed"

    const val LIVE_WATCH_STARTED = "LiveWatchStarted"
    const val ERROR_STOPPED_WATCH = "ErrorWatchStopped"

    const val CATCHUP_WATCH_STARTED = "CatchupWatchStarted"
    const val STARTOVER_WATCH_STARTED = "StartoverWatchStarted"

    const val LIVE_WATCHING_COUNT = "LiveWatchingCount"
    const val ARCHIVE_WATCHING_COUNT = "ArchiveWatchingCount"

    /**
     * This shares its value with VodEventActions.VOD_APP_COLLAPSED.
     */
    const val APP_COLLAPSED = "AppCollapsed"
}
