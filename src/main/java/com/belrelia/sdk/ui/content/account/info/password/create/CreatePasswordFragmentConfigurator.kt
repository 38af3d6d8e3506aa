/*
 * A function object that sets the create-password screen's layout and title on a fragment
 * configuration; it can be passed wherever a (FragmentConfig) -> Unit is expected.
 */
package com.belrelia.sdk.ui.content.account.info.password.create

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment

/** The create-password screen's layout and title. */
object CreatePasswordFragmentConfigurator : (BaseFragment.FragmentConfig) -> Unit {
    override fun invoke(config: BaseFragment.FragmentConfig) {
        config.setLayout(R.layout.axs_account_info_create_password_fragment)
        config.setTitle(R.string.axs_create_password_title)
    }
}
