/*
 * Two use cases built on an order's upgrade offer. One checks synchronously whether the order
 * qualifies, and the other fetches the offer's web link from the tickets repository.
 */
package com.belrelia.sdk.usecases.user.tickets.trueupgrades

import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.base.toResult

/** Whether the order has an upgrade offer and its region offers True Upgrade. */
class IsTrueUpgradeOrder(private val featureFlagManager: FeatureFlagManager) :
    SyncUseCase<IsTrueUpgradeOrder.Request, Boolean>() {

    /**
     * Both conditions must hold. Because && short-circuits, an order without an offer id gives
     * false without asking the flag manager.
     */
    override fun execute(request: Request) = UseCase.Result(
        request.order.upgradeOfferId != null && featureFlagManager.isFeatureEnabled(FeatureFlag.TrueUpgrade::class)
    )

    data class Request(val order: AXSOrder)
}

/** The link of the order's upgrade offer, from the tickets API. */
class GetTrueUpgradeUrl(private val repository: TicketsRepository) : AsyncUseCase<GetTrueUpgradeUrl.Request, String>() {

    override suspend fun execute(request: Request): UseCase.Result<String> {
        // With no offer id, this returns a Result built with no arguments and never calls the
        // repository; a null contextId is sent as orEmpty's value.
        val offer = request.order.upgradeOfferId ?: return UseCase.Result()
        return repository.getTrueUpgradeUrl(offer, request.order.contextId.orEmpty()).toResult { it.webLinkUrl }
    }

    data class Request(val order: AXSOrder)
}
