/*
 * Delegates each call to the UserBankApi method of the same name and wraps the built request in
 * AXSCall. Nothing here reads the cache or the signed-in user.
 */
package com.belrelia.sdk.repositories.impl.user.bank

import com.belrelia.sdk.models.AXSAddCreditCardInfo
import com.belrelia.sdk.models.AXSBankAccount
import com.belrelia.sdk.models.AXSBankAccountAttributes
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.repositories.user.bank.UserBankAccountRepository

/** [UserBankAccountRepository] over the account service ([UserBankApi]). */
internal class UserBankAccountApiRepository(private val api: UserBankApi) : UserBankAccountRepository {

    override fun getAccountBalance(fsUser: AXSFlashUser, userId: String) = AXSCall { api.getAccountBalance(fsUser, userId) }

    override fun getBankAccounts(fsUser: AXSFlashUser, userId: String) = AXSCall { api.getBankAccounts(fsUser, userId) }

    /**
     * Needs only the region; no Flash user or userId is involved.
     */
    override fun getCreditCards(region: AXSRegionData) = AXSCall { api.getCreditCards(region) }

    override fun addCreditCard(region: AXSRegionData, contextId: String, addCreditCardInfo: AXSAddCreditCardInfo) =
        AXSCall { api.addCreditCard(region, contextId, addCreditCardInfo) }

    /**
     * otpCookie is passed on exactly as given, with no empty-to-null step. UserBankApi hands it to
     * protectWithOtp.
     */
    override fun transferAccountBalance(fsUser: AXSFlashUser, account: AXSBankAccount, userId: String, amount: Float, specialInstructions: String, otpCookie: String) =
        AXSCall { api.transferAccountBalance(fsUser, account, userId, amount, specialInstructions, otpCookie) }

    override fun deleteBankAccount(fsUser: AXSFlashUser, bankAccount: AXSBankAccount, userId: String) =
        AXSCall { api.deleteBankAccount(fsUser, bankAccount, userId) }

    override fun addBankAccount(fsUser: AXSFlashUser, bankAccount: AXSBankAccountAttributes, userId: String) =
        AXSCall { api.addBankAccount(fsUser, bankAccount, userId) }
}
