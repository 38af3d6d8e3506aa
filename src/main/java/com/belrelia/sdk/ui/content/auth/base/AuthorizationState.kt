package com.belrelia.sdk.ui.content.auth.base

/**
 * Whether a user is signed in, as the SDK's screens see it.
 */
enum class AuthorizationState { Unauthorized, Authorized }
