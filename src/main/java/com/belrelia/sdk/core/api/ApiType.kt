package com.belrelia.sdk.core.api

/**
 * The families of the SDK's APIs, each on its own host (see [HostResolver]).
 */
enum class ApiType { Unified, UnifiedAccounts, UnifiedSockets, Batch, Web }
