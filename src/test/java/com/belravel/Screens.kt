package com.belravel

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.ui.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** The screen in front of the SDK activity's navigation host. */
fun ActivityController<out FragmentActivity>.screen(): Fragment? =
    (get().supportFragmentManager.findFragmentById(R.id.axs_nav_host) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/** The navigation controller of the activity's navigation host, and the id of its destination in front. */
val FragmentActivity.navController: NavController
    get() = (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
val FragmentActivity.destination get() = navController.currentDestination!!.id

/** Runs the main looper until [F] is in front with its view, and returns it. */
inline fun <reified F : Fragment> ActivityController<out FragmentActivity>.awaitScreen(): F {
    ServerTest.idleUntil(F::class.simpleName!!) { screen() is F && screen()!!.view != null }
    return screen() as F
}

/** Types [text] into the field [id] (an EditText, or a TextInputLayout around one). */
fun Fragment.type(id: Int, text: String) = requireView().type(id, text)
fun Activity.type(id: Int, text: String) = window.decorView.type(id, text)
private fun View.type(id: Int, text: String) = findViewById<View>(id)
    .let { (it as? TextInputLayout)?.editText ?: it as EditText }.setText(text)

fun Fragment.click(id: Int) = assertTrue(requireView().findViewById<View>(id).performClick())

/** The Your Tickets row of the event titled [title], or null while it is not listed. */
fun Activity.orderRow(title: String): View? = findViewById<RecyclerView>(R.id.axsYourTicketsList)?.children
    ?.firstOrNull { it.findViewById<TextView>(R.id.axsEventInfoTitle).text.toString() == title }

/** Runs the main looper until Your Tickets lists the event titled [title], then taps its row. */
fun Activity.tapOrder(title: String) {
    ServerTest.idleUntil("the order list") { orderRow(title) != null }
    orderRow(title)!!.performClick()
}

/** My Account's Facebook button, and a wait until it reads [text] and is enabled. */
fun ActivityController<out FragmentActivity>.facebookButton(): TextView = get().findViewById(R.id.axsAccountInfoFacebookBtn)
fun ActivityController<out FragmentActivity>.awaitFacebookButton(text: String) =
    ServerTest.idleUntil("Facebook button: $text") { facebookButton().text.toString() == text && facebookButton().isEnabled }

/** The dialog in front once one is shown. */
fun awaitDialog(): AlertDialog {
    ServerTest.idleUntil("dialog") { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.isShowing == true }
    return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
}

/** Clicks the view [id]; true when it had a click listener. */
fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The message of the banner [id] while it shows, else null. */
fun Fragment.banner(id: Int): String? = requireView().findViewById<View>(id)
    .takeIf { it.visibility == View.VISIBLE }?.findViewById<TextView>(R.id.axsBannerMessage)?.text?.toString()

/** Submits [wrong] in [field] with [submit] until [banner] shows [refusal], then submits [right]. */
fun Fragment.submitRefusedThenRight(field: Int, submit: Int, banner: Int, wrong: String, refusal: String, right: String) {
    type(field, wrong)
    click(submit)
    ServerTest.idleUntil("refused: $wrong") { banner(banner) == refusal }
    type(field, right)
    click(submit)
}
