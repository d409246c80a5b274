package com.zenrorio.tools.helpers.model

/**
 * Placeholder card a row shows when it has nothing to show. Holds no state, so instances differ
 * only by identity.
 */
class EmptyItem
