/*
 * Merges the common, serial and continue-watching attributes into one contract for implementers.
 */
package com.zenrorio.vod.actions

interface AttrVodActions: AttrCommonVodActions, SerialAttrVodActions, ContinueWatchActions
