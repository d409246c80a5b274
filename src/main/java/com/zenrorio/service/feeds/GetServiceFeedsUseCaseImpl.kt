/*
 * Loads one page of a service's feeds from ServicePackageGateway and turns it into a
 * ShowCaseResult wrapped in CoroutineResult. invoke fetches first, then hands the raw feeds to
 * buildShowCaseResult. That method uses getRows to keep only rows with at least one non-null item,
 * then picks Empty or NotEmpty, carrying the gateway's pagination in both cases. Cancellation
 * propagates, while other errors from fetching or mapping become Failure.
 */
package com.zenrorio.service.feeds

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.model.ServicePackageFeeds
import com.zenrorio.service.model.ServicePackageShowCaseRowImpl
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.serials.model.ShowCaseResult
import java.util.concurrent.CancellationException

class GetServiceFeedsUseCaseImpl(
    private val servicePackageGateway: ServicePackageGateway
) : GetServiceFeedsUseCase {

    override suspend fun invoke(param: GetServiceFeedsUseCase.Param): CoroutineResult<ShowCaseResult> {
        // Cancellation is rethrown, any other error becomes a failure result
        val feedsResult: CoroutineResult<ServicePackageFeeds> = try {
            CoroutineResult.Success(servicePackageGateway.getServicePackageFeeds(param.serviceId, param.pagination))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // Mapping is guarded too, so an exception thrown while building rows yields Failure
        // instead of escaping.
        return when (feedsResult) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(buildShowCaseResult(feedsResult.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(feedsResult.value)
        }
    }

    private fun buildShowCaseResult(servicePackageFeeds: ServicePackageFeeds): ShowCaseResult {
        val servicePackageFeedRows: List<ShowCasePositionRow> = getRows(servicePackageFeeds)
        // Empty is chosen when every row was filtered out; three rows whose items are all null
        // give Empty, not NotEmpty with no rows.
        return if (servicePackageFeedRows.isEmpty()) {
            ShowCaseResult.Empty(pagination = servicePackageFeeds.pagination)
        } else {
            ShowCaseResult.NotEmpty(rows = servicePackageFeedRows, pagination = servicePackageFeeds.pagination)
        }
    }

    private fun getRows(servicePackageFeeds: ServicePackageFeeds): List<ShowCasePositionRow> = servicePackageFeeds.rows
        .filter {
            // A row survives only if some item is non-null, and nulls are stripped again for
            // content.
            it.items.filterNotNull().isNotEmpty()
        }.map {
            ServicePackageShowCaseRowImpl(
                id = it.id,
                itemType = it.itemsType,
                itemsCount = it.itemsCount,
                position = it.position,
                name = it.name,
                content = it.items.filterNotNull()
            )
        }
}
