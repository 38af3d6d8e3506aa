/*
 * Base for authentication screens that share activity-scoped app and auth view models. While a
 * screen's view exists, an Authorized auth state reloads order history. Finishing the flow
 * refreshes auth state and returns to the auth start, keeping user data. The default return logs
 * out first. Both paths post an empty result under KEY_RESULT.
 */
package com.belrelia.sdk.ui.content.auth.base

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.content.auth.SharedAuthViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseAuthFragment<Binding : ViewBinding> : BaseFragment<Binding>() {

    companion object {
        const val KEY_RESULT = "com.belrelia.sdk.auth.result"
    }

    private val appModel: AppViewModel by sharedViewModel()
    private val authModel: SharedAuthViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the observer to viewLifecycleOwner ends it when the view is destroyed, so order
        // history reloads only on Authorized states seen while the view exists.
        authModel.authState.observe(viewLifecycleOwner, Observer { state ->
            if (state == AuthorizationState.Authorized) {
                appModel.reloadOrderHistory()
            }
        })
    }

    /*
        After reloading user state, send result and navigate back up to the
        '@id/axs_auth_fragment' destination
     */
    fun finishAuthFlow() {
        authModel.updateAuthState()
        navigateBackToAuthStart(false)
    }

    protected fun navigateBackToAuthStart(clearUserData: Boolean = true) {
        if (clearUserData) authModel.logout(false)
        // The bundle is empty, so listeners learn only that the flow ended, not whether it
        // succeeded.
        setFragmentResult(KEY_RESULT, bundleOf())
        getNavController().navigateUp(R.id.axs_auth_fragment)
    }
}
