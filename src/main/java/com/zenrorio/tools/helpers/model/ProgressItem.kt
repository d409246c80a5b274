package com.zenrorio.tools.helpers.model

/**
 * Placeholder card a row shows while its next items load. Holds no state, so instances differ
 * only by identity.
 */
class ProgressItem
