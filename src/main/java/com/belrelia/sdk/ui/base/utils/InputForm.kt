package com.belrelia.sdk.ui.base.utils

/**
 * A set of input fields with requirements; [ready] tells whether every field meets its
 * requirements and [modified] whether any differs from its saved value; both follow each change.
 */
class InputForm {
    private val items = mutableListOf<FormItem<*>>()

    val ready = AppLiveData(true)
    val modified = AppLiveData(false)

    /** Whether every field meets its requirements. */
    val isValid: Boolean get() = items.all { it.errorCode == FormItem.VALID }

    fun isReady() = ready.value == true

    /** Checks every field again. */
    fun validate() = update()

    /** Makes the current values the saved ones. */
    fun save() {
        items.forEach { it.save() }
        update()
    }

    /** Adds a field holding [initial]. */
    fun <T> register(initial: T): FormItem<T> = FormItem(initial, ::update).also {
        items += it
        update()
    }

    /** A text requirement as an error code: [FormItem.VALID], or 1 for an empty text. */
    fun notEmpty(): (String) -> Int = { if (it.isEmpty()) 1 else FormItem.VALID }

    private fun update() {
        val allValid = isValid
        if (ready.value != allValid) ready.value = allValid
        val changed = items.any { it.isModified }
        if (modified.value != changed) modified.value = changed
    }

    /**
     * One field of the form. [errorCode] is [VALID] or the 1-based number of the first requirement
     * (in the order added) that the value fails.
     */
    class FormItem<T> internal constructor(initial: T, private val onChange: () -> Unit) :
        AppLiveData<T>(initial) {
        private val requirements = mutableListOf<(T) -> Int?>()
        private var saved: T = initial

        internal val isModified: Boolean get() = value != saved

        internal fun save() { saved = value }

        /** Back to the saved value. */
        fun reset() { value = saved }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(): T = super.getValue() as T

        override fun setValue(value: T?) {
            super.setValue(value)
            onChange()
        }

        val errorCode: Int
            get() = requirements.firstNotNullOfOrNull { it(value) } ?: VALID

        /** Adds a requirement the value must meet; failing it gives the requirement's number. */
        fun require(requirement: FormItem<T>.(T) -> Boolean) = apply {
            val code = requirements.size + 1
            requirements += { if (requirement(it)) null else code }
            onChange()
        }

        /** Adds the check that [validator] makes: it gives its own error code, or null for a valid value. */
        fun validateBy(validator: () -> (T) -> Int?) = apply {
            requirements += validator()
            onChange()
        }

        fun notNull(): Boolean = value != null

        fun notEmpty(): Boolean = (value as? CharSequence)?.isNotEmpty() ?: notNull()

        companion object {
            const val VALID = 0
        }
    }
}
