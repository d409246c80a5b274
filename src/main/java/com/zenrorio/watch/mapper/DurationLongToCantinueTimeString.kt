/*
 * Mapper contract that turns a Long into a String.
 */
package com.zenrorio.watch.mapper

import com.zenrorio.common.Mapper

interface DurationLongToCantinueTimeString : Mapper<Long, String>
