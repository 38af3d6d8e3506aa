package com.belravel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.ReplacementServer
import java.io.File
import java.nio.file.Paths

/**
 * The README's start command: starts the replacement server, the app and its launcher with the
 * experience given as -Dexperience (and -Dsso=true for SSO linking), follows the screens that the
 * launcher opens, and prints the one in front with its visible texts; saves it as a PNG. With
 * -Demail and -Dpassword, the sign-in screen is filled in and sent as a person would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun run() {
        val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT, Paths.get(System.getProperty("stubs.data")))
        try {
            val experience = System.getProperty("experience", "AXS_FLASH_SEATS")
            awaitSdk()
            val launcher: Activity = Robolectric.buildActivity(
                AXSExperienceLaunchActivity::class.java,
                Intent().putExtra(AXSExperienceLaunchActivity.EXTRA_AXS_EXPERIENCE_TYPE, experience)
                    .putExtra(AXSExperienceLaunchActivity.EXTRA_SHOULD_LOG_INTO_SSO, System.getProperty("sso") == "true")
            ).setup().get()
            var front = launcher
            while (true) {
                val next = shadowOf(front).nextStartedActivity ?: break
                val name = next.component!!.className
                front = try {
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), next).setup().get()
                } catch (e: Exception) {
                    println("could not open $name: ${generateSequence<Throwable>(e) { it.cause }.last()}")
                    break
                }
                if (front is AXSSignInActivity && System.getProperty("email") != null && signIn(front)) {
                    shadowOf(launcher).receiveResult(next, shadowOf(front).resultCode, shadowOf(front).resultIntent)
                    front = launcher
                }
            }
            shadowOf(Looper.getMainLooper()).idle()
            report(front, experience)
        } finally {
            server.stop()
        }
    }

    /** Fills in the sign-in screen and sends it; true once the screen has finished. */
    private fun signIn(activity: Activity): Boolean {
        idleUntil { activity.findViewById<View>(R.id.axsSignInBtn) != null }
        activity.findViewById<EditText>(R.id.axsSignInEmail).setText(System.getProperty("email"))
        activity.findViewById<EditText>(R.id.axsSignInPassword).setText(System.getProperty("password", ""))
        activity.findViewById<View>(R.id.axsSignInBtn).performClick()
        idleUntil { activity.isFinishing }
        return activity.isFinishing
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun awaitSdk() {
        idleUntil { GlobalContext.getOrNull()?.getOrNull<AXSSDK.Config>() != null }
    }

    private fun report(activity: Activity, experience: String) {
        println("front activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        val root = activity.window.decorView
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen-$experience.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
