package app.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import app.common.Prefs
import app.common.SingletonHolder
import app.core.SystemLogger
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * Runs the app's screens under Robolectric against the backend stand-in: starts screens, waits for
 * the server's answers, follows the screens they start, and draws each to target/screens/.
 */
object Stage {
    val server: StandInServer by lazy {
        StandInServer().also { System.setProperty("alvanex.server", it.start()) }
    }

    private val controllers = ArrayList<ActivityController<out Activity>>()

    /**
     * Each test runs in a new application, while the app's singletons outlive it in the same class
     * loader: they are made again for the new one, as a new process would.
     */
    fun fresh() {
        server
        for ((holder, type) in listOf(Prefs.Companion to Prefs::class.java, SystemLogger.Companion to SystemLogger::class.java)) {
            val make = type.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
            SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
            SingletonHolder::class.java.getDeclaredField("creator").apply { isAccessible = true }
                .set(holder, { c: Context -> make.newInstance(c) })
        }
        controllers.clear()
        server.reset()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        server
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        settle()
        return controller.get()
    }

    fun controllerOf(activity: Activity) = controllers.first { it.get() === activity }

    /** Takes [activity] to the background and back, as a user leaving and returning would. */
    fun leaveAndReturn(activity: Activity) {
        controllerOf(activity).pause().stop().restart().start().resume()
        settle()
    }

    /** The requests the server has had on [path], as "path body". */
    fun requests(path: String) = synchronized(server.received) { server.received.filter { it.startsWith("$path ") } }

    /** Runs the main looper until the app has had its answers and nothing is due within [ms]. */
    fun settle(ms: Long = 2500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Waits until [done] holds, running the main looper meanwhile; fails after [ms]. */
    fun until(ms: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The screen [from] started last, started for real. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        check(next.component?.className == type.name) { "started ${next.component?.className}" }
        return launch(type, next)
    }

    /** Draws [activity]'s frames for [ms], as a screen would, so animations that run on drawing move on. */
    fun frames(activity: Activity, ms: Long = 1000) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        repeat((ms / 16).toInt()) {
            view.draw(android.graphics.Canvas(bitmap))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        }
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Draws [activity]'s window, and the dialog over it if one shows, into target/screens/[name].png. */
    fun snap(activity: Activity, name: String) {
        val dir = File("target/screens").apply { mkdirs() }
        for ((suffix, view) in listOf("" to activity.window.decorView, "-dialog" to dialog()?.window?.decorView)) {
            view ?: continue
            if (view.width == 0) continue
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            File(dir, "$name$suffix.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Hands [child]'s result, set as it finished, to [parent], which started it for a result. */
    fun returnResult(child: Activity, parent: Activity) {
        check(child.isFinishing) { "${child.javaClass.simpleName} has not finished" }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        settle()
    }
}
