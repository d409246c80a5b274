/*
 * Records a failed HTTP request by its status code and URL.
 */
package com.zenrorio.util.statistic

interface StatisticRequestErrorRepository {

    fun storeError(code: Int, url: String)

}
