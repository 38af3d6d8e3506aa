package com.belrelia.sdk.models

/**
 * The legal documents a user accepts on sign-up (its full form belongs to the locales area).
 */
class AXSLegalData
