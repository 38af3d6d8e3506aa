package com.belrelia.sdk.ui.base.utils.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import com.belrelia.sdk.ui.base.utils.InputForm
import com.google.android.material.textfield.TextInputLayout

/**
 * Binds a text field to [view] (an [EditText], or a [TextInputLayout] around one) both ways. The
 * error text for the item's error code, from [errorText], is shown once the field loses focus
 * and cleared while typing.
 */
fun InputForm.FormItem<String>.bind(
    owner: LifecycleOwner,
    view: View,
    errorText: (Int) -> String? = { null }
) {
    val layout = view as? TextInputLayout
    val edit = layout?.editText ?: view as EditText
    val showError = { message: String? -> if (layout != null) layout.error = message else edit.error = message }
    observe(owner) { if (edit.text.toString() != it) edit.setText(it) }
    edit.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            value = s.toString()
            showError(null)
        }
    })
    edit.setOnFocusChangeListener { _, focused ->
        if (!focused && errorCode != InputForm.FormItem.VALID) showError(errorText(errorCode))
    }
}
