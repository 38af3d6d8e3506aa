package com.belravel.common.android.bus.events;

/**
 * Posted on the RxBus when the fan signs out of Ticketmaster.
 */
public class TicketMasterLogOutEvent {
}
