package com.belrelia.sdk.usecases.user.tickets.mobileid

import com.belrelia.sdk.core.networking.AXSWebSocket
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.tickets.PatchOrderHistory
import com.belrelia.sdk.usecases.user.tickets.PatchTickets

/**
 * Class to handle scanning of barcodes at an event.
 * This class uses WebSockets to receive barcode scan events as they happen.
 * Up to [CONNECTION_MAX_ATTEMPTS] connection attempts are performed by default.
 * Connection failures are not thrown; [start] reports whether the listener was started.
 * @see [start].
 * @see [stop].
 * @property repository The repository to use.
 * @param getCurrentUserProfile To get the current user profile.
 * @param patchTickets To patch the ticket information when the barcode has been scanned.
 * @param patchOrderHistory To patch the order after ticket patches happen.
 * */
public class ListenForBarcodeScan(
    private val repository: TicketsRepository,
    private val getCurrentUserProfile: GetCurrentUserProfile,
    private val patchTickets: PatchTickets,
    private val patchOrderHistory: PatchOrderHistory,
) {
    /**
     * Set only after a connection has started and the subscribe command was sent.
     */
    private var socket: AXSWebSocket? = null

    /**
     * Start the barcode scan listener for a certain order.
     * @param order The order to patch the tickets information on.
     * @param connectionMaxAttempts The maximum number of connection attempts to perform.
     * @param onBarcodeScanned Lambda for any post-processing that needs to happen after the barcode has been scanned and the tickets data updated.
     * @return Whether the listener was started.
     * */
    public suspend fun start(
        order: AXSOrder,
        connectionMaxAttempts: Int = CONNECTION_MAX_ATTEMPTS,
        onBarcodeScanned: (List<Ticket>) -> Unit = {},
    ): Boolean {
        // get profile
        val profileResponse: AXSUserProfile =
            getCurrentUserProfile(GetCurrentUserProfile.Request()).data?.profile
                ?: return false
        // A profile without an access token ends the call before any connection attempt.
        val accessToken = profileResponse.token?.accessToken
            ?: return false

        // try to connect up to connectionMaxAttempts times
        for (attempt in 0 until connectionMaxAttempts) {
            var discoveredAccessPoint: AXSWebSocket? = null
            try {
                // Each attempt asks the repository for a new access point; a failure anywhere from
                // here to the subscribe send moves on to the next attempt.
                discoveredAccessPoint = repository.listenForScan()
                // Receive scan messages
                discoveredAccessPoint.create(accessToken = accessToken).listen(eventName = MESSAGE_SCANNED, valueType = BarcodeScannedData::class.java) { data ->
                    patchTickets(
                        request = PatchTickets.Request(
                            order = order,
                            initialTickets = order.availableTickets,
                            ticketTransformer = { ticket ->
                                data.tickets.find { it.ticketId == ticket.id }?.let {
                                    // Tickets are matched by scanned ticketId against ticket.id;
                                    // tickets missing from the scan message stay unchanged.
                                    ticket.copy(flashBarcode = it.flashBarcode)
                                } ?: ticket
                            },
                        ),
                    ).data?.order?.let {
                        // Order history is patched only when patchTickets returns an order.
                        patchOrderHistory(
                            request = PatchOrderHistory.Request(it),
                        )
                    }

                    // The callback receives the raw scanned entries and runs even when no order
                    // history patch happened.
                    onBarcodeScanned(data.tickets)
                }.start().apply {
                    // Subscribe to barcode scan events
                    send(message = COMMAND_SUBSCRIBE)
                }
                // Connected; keep the socket so that stop() can close it
                socket = discoveredAccessPoint
                return true
            } catch (exception: Throwable) {
                // Close this attempt's socket and retry.
                discoveredAccessPoint?.close()
            }
        }
        // Reached when every attempt failed, or immediately when connectionMaxAttempts is zero or
        // negative.
        return false
    }

    /**
     * Stop listening.
     */
    public fun stop() {
        // Does nothing when start never succeeded or stop was already called.
        socket?.close()
        socket = null
    }

    public companion object {
        /**
         * Message name of barcode scanned events.
         * */
        private const val MESSAGE_SCANNED = "AC2ScanSubscription"

        /**
         * Command subscribing to barcode scan events.
         * */
        private const val COMMAND_SUBSCRIBE: String = "SubscribeToAC2Scan"

        /**
         * Default maximum number of connection attempts.
         * */
        public const val CONNECTION_MAX_ATTEMPTS: Int = 3
    }

    private data class BarcodeScannedData(
        val scanTimestamp: String,
        val tickets: List<Ticket>,
    )

    public data class Ticket(
        val ticketId: String,
        val flashBarcode: String,
    )
}
