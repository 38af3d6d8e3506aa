package com.belrelia.sdk.usecases.user.tickets.livestream

import android.net.Uri
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/** The page that streams a livestream order's event; no data when the order has none. */
class GetLivestreamUrl : SyncUseCase<GetLivestreamUrl.Request, GetLivestreamUrl.Response>() {

    override fun execute(request: Request) =
        UseCase.Result(request.order.livestreamUrl?.let { Response(Uri.parse(it)) })

    data class Request(val order: AXSOrder)

    data class Response(val url: Uri)
}
