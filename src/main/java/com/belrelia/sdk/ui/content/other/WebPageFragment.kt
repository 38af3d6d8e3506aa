/*
 * Shows a web page whose address, title and optional redirect URL come from navigation arguments,
 * passed through a view model. Once the view exists, the title is set, the WebView is configured,
 * and then the URL loads.
 */
package com.belrelia.sdk.ui.content.other

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.navArgs
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.databinding.AxsWebPageFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

open class WebPageFragment : BaseFragment<AxsWebPageFragmentBinding>() {

	private val args by navArgs<WebPageFragmentArgs>()
	/**
	 * Lazily built on first access; the order url, title, appRedirectUrl must match the view
	 * model's parameters.
	 */
	private val model by viewModel<WebPageViewModel> { parametersOf(args.url, args.title, args.appRedirectUrl) }

	init {
		configureFragment { }
	}

	override fun bind(view: View): AxsWebPageFragmentBinding {
		return AxsWebPageFragmentBinding.bind(view)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		configureFragment {
			setTitleText(model.title)
		}

		with(binding) {
			// Runs before loadUrl so that the client and settings already apply to the first load.
			init(axsWebPageWebView)
			axsWebPageWebView.loadUrl(model.url)
		}
	}

	protected open fun init(webview: WebView) {
		webview.webViewClient = getWebViewClient()
		with(webview.settings) {
			javaScriptEnabled = true
			domStorageEnabled = true
		}
	}

	/**
	 * Without a redirect URL, a plain client keeps the WebView's default loading.
	 */
	protected open fun getWebViewClient(): WebViewClient = if (model.appRedirectUrl != null)
		AppRedirectClient(model.appRedirectUrl as String)
	else
		WebViewClient()

	// Closes the page once the web content navigates to the app redirect URL
	private inner class AppRedirectClient(val redirectUrl: String) : WebViewClient() {

		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) = if (
				request?.url.toString().startsWith(redirectUrl)
		) {
			navigateUp()
			Unit.so(true)
		} else {
			super.shouldOverrideUrlLoading(view, request)
		}
	}
}
