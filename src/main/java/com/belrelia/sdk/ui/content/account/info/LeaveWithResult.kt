package com.belrelia.sdk.ui.content.account.info

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import com.belrelia.sdk.ui.base.template.BaseFragment

/**
 * Hands [result] to the screen that listens under [key] and leaves this one; true, as a handled
 * back press.
 */
internal fun BaseFragment<*>.leaveWithResult(key: String, result: Bundle): Boolean {
    setFragmentResult(key, result)
    navigateUp()
    return true
}
