package com.belrelia.sdk.ui.content.other

import androidx.lifecycle.ViewModel

/**
 * The web page screen's page, title and closing URL.
 */
class WebPageViewModel(val url: String, val title: String, val appRedirectUrl: String?) : ViewModel()
