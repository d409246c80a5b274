/*
 * Declares the use case that loads actions for an item id, taking a Param and producing an
 * ActionsMapper.ActionsResult.
 */
package com.zenrorio.vod.actions

import com.zenrorio.common.UseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper

interface GetActionsUseCase : UseCase<GetActionsUseCase.Param, ActionsMapper.ActionsResult> {
    data class Param(val id: String, val domainCode: String?, val isChannel: Boolean = false) : UseCase.Param {

        // isChannel не участвует в сравнении и хэше
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Because isChannel is left out, Param("1", null, true) equals Param("1", null,
            // false), and a hash-based set or map treats the two as one key.
            if (javaClass != other?.javaClass) return false

            other as Param

            if (id != other.id) return false
            if (domainCode != other.domainCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            // A null domainCode adds 0 to the hash.
            result = 31 * result + (domainCode?.hashCode() ?: 0)
            return result
        }
    }
}
