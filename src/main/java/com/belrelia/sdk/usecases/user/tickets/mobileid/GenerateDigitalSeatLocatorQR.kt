package com.belrelia.sdk.usecases.user.tickets.mobileid

import android.graphics.Bitmap
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.repositories.barcode.BarcodeRepository
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

/**
 * Use case for generating QR code bitmap from a ticket's flash barcode.
 * This is a synchronous use case.
 * Returns no data when the request has no flash barcode.
 * */
public class GenerateDigitalSeatLocatorQR(
    private val repository: BarcodeRepository,
) : SyncUseCase<
    GenerateDigitalSeatLocatorQR.Request,
    GenerateDigitalSeatLocatorQR.Response,
>() {
    public data class Request(
        public val flashBarcode: String?,
    ) {
        public constructor(ticket: AXSTicket) : this(
            flashBarcode = ticket.flashBarcode,
        )
    }

    public data class Response(
        public val qrBitmap: Bitmap,
    )

    override fun execute(request: Request): UseCase.Result<Response> {
        /**
         * A null flash barcode skips the repository call entirely, so no QR is generated.
         */
        val bitmap = request.flashBarcode?.let {
            repository.generateDigitalSeatBarcode(data = it)
        }
        /**
         * The bitmap is null when there was no barcode or the repository produced none; either way
         * no Response is built.
         */
        val response = bitmap?.let {
            Response(qrBitmap = it)
        }
        /**
         * A missing bitmap is reported as a result with null data, not as an error.
         */
        return UseCase.Result(data = response)
    }
}
