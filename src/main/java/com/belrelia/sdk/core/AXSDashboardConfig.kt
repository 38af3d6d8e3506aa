/*
 * Holds the dashboard option list and fan account skin as an immutable value, with a Builder to
 * assemble or change it. edit() seeds a Builder with this config's values. The setters and
 * addDashboardOption then replace or append values, and build() returns a new config, leaving the
 * source config unchanged.
 */
package com.belrelia.sdk.core

data class AXSDashboardConfig(
    val options: List<AXSDashboardOption>,
    val fanAccountSkin: String = DEFAULT_SKIN
) {

    fun edit(): Builder {
        return Builder(this)
    }

    class Builder {
        private var configOptions: List<AXSDashboardOption> = emptyList()
        private var configSkin: String = DEFAULT_SKIN

        constructor()

        @Suppress("Unused")
        constructor(config: AXSDashboardConfig) {
            configOptions = config.options
            configSkin = config.fanAccountSkin
        }

        @Suppress("Unused")
        fun setDashboardOptions(options: List<AXSDashboardOption>): Builder {
            configOptions = options
            return this
        }

        fun addDashboardOption(
            title: String,
            icon: AXSDashboardOptionIcon = AXSDashboardOptionIcon.None,
            url: String
        ): Builder {
            // Appending with + creates a new list, so the list copied from an existing config in
            // the constructor is never modified.
            configOptions = configOptions + AXSDashboardOption(
                title = title,
                icon = icon,
                url = url
            )
            return this
        }

        @Suppress("Unused")
        fun setFanAccountSkin(skin: String): Builder {
            configSkin = skin
            return this
        }

        fun build(): AXSDashboardConfig {
            return AXSDashboardConfig(
                options = configOptions,
                fanAccountSkin = configSkin
            )
        }
    }

    companion object {
        const val DEFAULT_SKIN = "sdkdefault"
    }
}
