/*
 * Stand-in for the VenueNext web SDK's types (vendor AAR, not served): product kinds, F&B service
 * kinds and the web pages it shows.
 */
package com.venuenext.vnwebsdk.types

enum class ProductType(val value: String) { FOOD("food"), MERCHANDISE("merchandise"), EXPERIENCE("experience") }

enum class ServiceType { PICKUP, DELIVERY }

enum class VNWebPageType { FNB, MERCHANDISE, EXPERIENCES, ORDER_HISTORY, WALLET, DEEP_LINK }
