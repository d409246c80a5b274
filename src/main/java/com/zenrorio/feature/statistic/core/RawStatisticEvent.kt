/*
 * Joins a group and an action into the one event type that the sender accepts.
 */
package com.zenrorio.feature.statistic.core

interface RawStatisticEvent : StatisticGroup, StatisticAction
