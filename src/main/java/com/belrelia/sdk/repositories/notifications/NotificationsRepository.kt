/*
 * Declares the inbox and push-token operations, each returning an AXSCall typed by its success
 * value and its error. Every inbox method takes an ownerId and an isAuthorized flag along with its
 * own arguments, and fails with AXSAuthorizationApiError. Only setPushNotificationsToken fails
 * with the plain AXSApiError.
 */
package com.belrelia.sdk.repositories.notifications

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSInboxNotification

import kotlin.Unit

/**
 * Marking as read and deleting take the whole AXSInboxNotification, while getNotificationById
 * takes only an id string. Paging uses page and rows.
 */
interface NotificationsRepository {
    /**
     * Change push token
     */
    fun setPushNotificationsToken(
        pushToken: String
    ): AXSCall<Unit, AXSApiError>

    /**
     * Get a page of notifications from inbox
     */
    fun getNotifications(
        page: Int,
        rows: Int,
        ownerId: String,
        isAuthorized: Boolean
    ): AXSCall<List<AXSInboxNotification>, AXSAuthorizationApiError>

    /**
     * Mark notification as read
     */
    fun markNotificationAsRead(
        notification: AXSInboxNotification,
        ownerId: String,
        isAuthorized: Boolean,
    ): AXSCall<Unit, AXSAuthorizationApiError>

    /**
     * Delete notification
     */
    fun deleteNotification(
        notification: AXSInboxNotification,
        ownerId: String,
        isAuthorized: Boolean,
    ): AXSCall<Unit, AXSAuthorizationApiError>

    /**
     * Get notification by ID
     */
    fun getNotificationById(
        notificationId: String,
        ownerId: String,
        isAuthorized: Boolean,
    ): AXSCall<AXSInboxNotification, AXSAuthorizationApiError>

    /**
     * Get unread notifications count
     */
    fun getUnreadNotificationsCount(
        ownerId: String,
        isAuthorized: Boolean,
    ): AXSCall<Int, AXSAuthorizationApiError>
}
