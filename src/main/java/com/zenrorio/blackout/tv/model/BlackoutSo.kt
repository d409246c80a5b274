package com.zenrorio.blackout.tv.model

/**
 * Marks a blackout state that forbids start-over of the current program.
 */
interface BlackoutSo
