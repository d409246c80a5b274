/*
 * Concrete class that uses the interface's default duration formatting unchanged.
 */
package com.zenrorio.contentcard.mapping

class MapperIsoDurationToStringImpl : MapperIsoDurationToString
