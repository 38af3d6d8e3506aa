package com.belravel.nba.mobile.accounts.events

/**
 * Posted on the RxBus when the user signs in to or out of the app's account.
 */
class UserSSOEvent(val loggedIn: Boolean)
