/*
 * Fetches one page of feed items for a service from ServicePackageGateway, returning Success, or
 * Failure for any error other than cancellation.
 */
package com.zenrorio.service.items

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.model.ServicePackageFeedItems
import java.util.concurrent.CancellationException

class GetFeedItemsUseCaseImpl(
    private val servicePackageGateway: ServicePackageGateway
) : GetFeedItemsUseCase {
    override suspend fun invoke(param: GetFeedItemsUseCase.Param): CoroutineResult<ServicePackageFeedItems> {
        return try {
            CoroutineResult.Success(
                servicePackageGateway.getServicePackageFeedItems(param.serviceId, param.itemType, param.pagination)
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of being reported as
            // Failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }
}
