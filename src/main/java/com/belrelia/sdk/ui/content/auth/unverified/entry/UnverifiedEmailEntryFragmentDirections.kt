/*
 * Builds the one action from the entry to the verification screen. Its values are wrapped in
 * UnverifiedEmailFragmentArgs, so the bundle uses that class's keys and the destination can read
 * it back with fromBundle.
 */
package com.belrelia.sdk.ui.content.auth.unverified.entry

import androidx.navigation.NavDirections
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.unverified.UnverifiedEmailFragmentArgs

/**
 * Navigation from [UnverifiedEmailEntryFragment] (as Safe Args would generate it).
 */
internal class UnverifiedEmailEntryFragmentDirections private constructor() {

    /**
     * Being a data class, two actions with equal args are equal. arguments builds a new Bundle
     * from args on each read.
     */
    private data class ActionAuthUnverifiedEntryToUnverifiedAccount(val args: UnverifiedEmailFragmentArgs) : NavDirections {
        override val actionId: Int get() = R.id.action_auth_unverified_entry_to_unverified_account
        override val arguments get() = args.toBundle()
    }

    companion object {
        /**
         * The defaults match those of UnverifiedEmailFragmentArgs, so omitting them passes false
         * for both.
         */
        fun actionAuthUnverifiedEntryToUnverifiedAccount(
            token: String,
            loginHash: String?,
            isForDeviceVerification: Boolean = false,
            signOutOnClose: Boolean = false
        ): NavDirections = ActionAuthUnverifiedEntryToUnverifiedAccount(
            UnverifiedEmailFragmentArgs(token, loginHash, isForDeviceVerification, signOutOnClose)
        )
    }
}
