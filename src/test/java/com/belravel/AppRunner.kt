/*
 * A Robolectric test used as a runner rather than as a check: apart from the time limits of
 * idleUntil, it asserts nothing. It starts the launcher, then keeps building whichever activity
 * the one in front started, until none is started or one fails to build. A successful sign-in
 * hands the sign-in result back to the launcher and resumes the walk from there. The last screen
 * reached is printed and drawn. The server and the Koin lifecycle come from ServerTest.
 */
package com.belravel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the replacement server, the app and its launcher with the
 * experience given as -Dexperience (and -Dsso=true for SSO linking), follows the screens that the
 * launcher opens, and prints the one in front with its visible texts; saves it as a PNG. With
 * -Demail and -Dpassword, the sign-in screen is filled in and sent as a person would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner : ServerTest() {

    @Test
    fun run() {
        val experience = System.getProperty("experience", "AXS_FLASH_SEATS")
        // Accepts any config, so the launcher only starts once Koin holds an SDK config.
        awaitConfig { true }
        val launcher: Activity = Robolectric.buildActivity(
            AXSExperienceLaunchActivity::class.java,
            Intent().putExtra(AXSExperienceLaunchActivity.EXTRA_AXS_EXPERIENCE_TYPE, experience)
                .putExtra(AXSExperienceLaunchActivity.EXTRA_SHOULD_LOG_INTO_SSO, System.getProperty("sso") == "true")
        ).setup().get()
        var front = launcher
        // Each pass reads the next intent started by the activity in front and builds that
        // activity from it. The loop ends when nothing was started or building throws.
        while (true) {
            val next = shadowOf(front).nextStartedActivity ?: break
            val name = next.component!!.className
            front = try {
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), next).setup().get()
            } catch (e: Exception) {
                // Follows getCause to the last throwable so only the root cause is printed. The
                // activity in front stays the last one that opened.
                println("could not open $name: ${generateSequence<Throwable>(e) { it.cause }.last()}")
                break
            }
            // Sign-in runs only when -Demail is set. If signIn returns false, the sign-in activity
            // stays in front and the loop continues from it.
            if (front is AXSSignInActivity && System.getProperty("email") != null && signIn(front)) {
                // Gives the launcher the sign-in screen's result code and intent, so the launcher
                // may start its next activity, which the loop then picks up.
                shadowOf(launcher).receiveResult(next, shadowOf(front).resultCode, shadowOf(front).resultIntent)
                front = launcher
            }
        }
        // Runs pending main-looper tasks before the screen is read and drawn.
        shadowOf(Looper.getMainLooper()).idle()
        report(front, experience)
    }

    /** Fills in the sign-in screen and sends it; true once the screen has finished. */
    private fun signIn(activity: Activity): Boolean {
        // This wait is not wrapped, so a missing sign-in button ends the run with a timeout error
        // after 10 s.
        idleUntil("sign-in screen") { activity.findViewById<View>(R.id.axsSignInBtn) != null }
        activity.findViewById<EditText>(R.id.axsSignInEmail).setText(System.getProperty("email"))
        activity.findViewById<EditText>(R.id.axsSignInPassword).setText(System.getProperty("password", ""))
        activity.findViewById<View>(R.id.axsSignInBtn).performClick()
        // Only the wait for finishing is caught. A timeout there becomes false instead of an
        // error.
        return runCatching { idleUntil("signed in") { activity.isFinishing } }.isSuccess
    }

    private fun report(activity: Activity, experience: String) {
        println("front activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        val root = activity.window.decorView
        texts(root).forEach { println("  text: $it") }
        // createBitmap rejects a width or height of 0, which a view that was never laid out has,
        // so each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Resolved against the working directory. For example, experience AXS_FLASH_SEATS gives
        // target/screen-AXS_FLASH_SEATS.png.
        val file = File("target/screen-$experience.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE hides its whole subtree, blank
     * texts are dropped, and fields masked with PasswordTransformationMethod are left out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.transformationMethod !is PasswordTransformationMethod })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
