/*
 * Empty marker interface that TvodAction implements, grouping actions under one type.
 */
package com.zenrorio.vod.actions

interface Action
