/*
 * Builds three views in code rather than from layout: a barcode pager, a header row, and a button
 * with an optional second line. AXSMobileIdBarcodeView needs one of its init overloads before
 * show, because show reads the model's available tickets unless showOnly has set fixed codes. show
 * builds the page adapter, reapplies the placeholder choice, and then calls the refresh and alert
 * listeners. The header and the button only lay out their child views and apply what their setters
 * are given.
 */
package com.belrelia.sdk.ui.template.tickets.details

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.repositories.barcode.BarcodeRepository
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The mobile-ID barcodes: one QR page a held ticket (its gate code), or only the member's mobile
 * ID ([showOnly]); a grey placeholder while barcodes are off. Tapping it reloads the tickets.
 */
class AXSMobileIdBarcodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), KoinComponent {

    /**
     * Koin's inject is lazy, so the repository is first looked up on the first page bind.
     */
    private val barcodeRepository: BarcodeRepository by inject()
    /**
     * Reading it while unset throws, so show fails without an init call unless showOnly has
     * already set codes.
     */
    private lateinit var model: MobileIdTicketDetailsWidgetViewModel
    /**
     * When non-null, this list replaces the model's barcodes; only showOnly sets it, and nothing
     * here clears it.
     */
    private var codes: List<String>? = null
    /**
     * Keeps the last setFakeBarcodeEnabled value so that each show can reapply it.
     */
    private var fake = false
    /**
     * All three listeners default to doing nothing, so a host can leave any of them unset.
     */
    private var onRefresh: (AXSMobileIdBarcodeView) -> Unit = {}
    private var onReload: (Boolean) -> Unit = {}
    private var onCovidAlertShown: (Boolean) -> Unit = {}

    val barcodesViewPager = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Snapping stops each fling on a single page, so the horizontal list behaves as a pager.
        PagerSnapHelper().attachToRecyclerView(this)
        id = R.id.axsMobileIdBarcodePager
    }
    private val placeholder = ImageView(context).apply { setImageResource(R.drawable.axs_barcode_placeholder) }

    /** The number of barcode pages. */
    val itemsCount: Int get() = barcodesViewPager.adapter?.itemCount ?: 0

    init {
        orientation = VERTICAL
        addView(barcodesViewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(placeholder, LayoutParams(LayoutParams.MATCH_PARENT, SIZE))
        // itemsCount reads the adapter, which is null until show, so a tap before show passes
        // false.
        setOnClickListener { onReload(itemsCount > 0) }
    }

    /** Reads the barcodes from the host's mobile-ID model (the widget's). */
    fun init(fragment: Fragment) {
        // getViewModel ties the model to this fragment's ViewModel store; the overload below ties
        // it to the activity's.
        model = fragment.getViewModel()
    }

    fun init(activity: AppCompatActivity) {
        model = activity.getViewModel()
    }

    /**
     * show calls this listener last, with this view, after the pages exist, so the listener can
     * read itemsCount.
     */
    fun setOnRefreshListener(listener: (AXSMobileIdBarcodeView) -> Unit) { onRefresh = listener }

    /** Tapped: true when there are barcodes to refresh, false when none could be shown. */
    fun setOnReloadListener(listener: (Boolean) -> Unit) { onReload = listener }

    /** The health notice before the barcodes: none is given for the orders here, so it never shows. */
    @Suppress("UNUSED_PARAMETER")
    fun setCovidNoticeEnabled(enabled: Boolean, dialogStyle: Int?) = Unit

    fun onNavigateToWebPage(listener: (String) -> Unit) = Unit

    /**
     * show calls this listener with false every time it runs.
     */
    fun setCovidAlertShownListener(listener: (Boolean) -> Unit) { onCovidAlertShown = listener }

    fun setCovidAlertDismissedListener(listener: () -> Unit) = Unit

    /** Shows only the member's mobile ID code. */
    @Suppress("UNUSED_PARAMETER")
    fun showOnly(memberId: Long, mobileId: String, regionId: String) {
        // The pager will show one page, mobileId, at the next show, and the model's tickets are
        // ignored from then on.
        codes = listOf(mobileId)
    }

    fun show() {
        // Tickets without a barcode are dropped; for example, 3 tickets with one null barcode give
        // 2 pages.
        val pages = codes ?: model.availableTickets.mapNotNull { it.barcode }
        // A new adapter is built on each show over the captured pages list.
        barcodesViewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pages.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: SIZE, SIZE) }
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as ImageView).setImageBitmap(barcodeRepository.generateDigitalSeatBarcode(pages[position]))
                // The raw code string becomes the page's content description, which accessibility
                // services read aloud.
                holder.itemView.contentDescription = pages[position]
            }
        }
        // Reapplying the stored flag after the adapter is replaced keeps the pager or the
        // placeholder exactly as last chosen.
        setFakeBarcodeEnabled(fake)
        onRefresh(this)
        onCovidAlertShown(false)
    }

    fun setFakeBarcodeEnabled(enabled: Boolean) {
        fake = enabled
        // Exactly one of the two is visible: true shows the placeholder and false shows the pages.
        // The call may come before show, because the value is stored.
        barcodesViewPager.makeVisibleOrGone(!enabled)
        placeholder.makeVisibleOrGone(enabled)
    }

    private companion object {
        /**
         * A pixel size, not dp, used for the placeholder height, the page height, and the page
         * width fallback.
         */
        const val SIZE = 600
    }
}

/** The widget's header: the ticket count, the user's name and picture, and a help button. */
class AXSMobileIdHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val title = TextView(context).apply { id = R.id.axsMobileIdHeaderTitle }
    private val name = TextView(context).apply { id = R.id.axsMobileIdHeaderName }
    private val help = ImageView(context).apply { setImageResource(R.drawable.axs_ic_help) }

    init {
        // The row uses LinearLayout's default horizontal orientation: the icon, then a weight-1
        // column that takes the remaining width, then the help button.
        addView(image, LayoutParams(ICON, ICON))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(name)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(help)
    }

    /**
     * Each call replaces the texts, the picture and the help listener.
     */
    fun init(title: String, name: String, picture: Bitmap?, showHelp: Boolean, onHelp: () -> Unit) {
        this.title.text = title
        this.name.text = name
        image.setImageBitmap(picture)
        // The listener is set even when help is hidden; a view that is gone receives no taps.
        help.makeVisibleOrGone(showHelp)
        help.setOnClickListener { onHelp() }
    }

    private companion object {
        /**
         * Icon width and height, in pixels.
         */
        const val ICON = 96
    }
}

/** A button with a second line under its label (such as when an action opens). */
class AXSSecondaryTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val secondary = TextView(context)

    init {
        orientation = VERTICAL
        isClickable = true
        // The label comes from the android:text XML attribute. The typed array is recycled right
        // after the read, and with no such attribute the label is null, so the line shows empty.
        val label = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run { getText(0).also { recycle() } }
        addView(TextView(context).apply { text = label })
        addView(secondary)
        // The second line starts hidden until setSecondaryText gives it non-null text.
        secondary.makeVisibleOrGone(false)
    }

    fun setSecondaryText(text: String?) {
        secondary.text = text
        // Only null hides the line; an empty string keeps it visible.
        secondary.makeVisibleOrGone(text != null)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The disabled look is only a fade of the whole view to DISABLED_ALPHA.
        alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
