/*
 * Launches the app from its launcher intent and prints the visible screen as text. launch finds
 * the launcher activity's class by name and runs it through Robolectric's setup(); the test then
 * walks the view tree from the window's decor view downward, skipping any view that is not VISIBLE
 * along with its children.
 */
package ai.milatia.connector

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Starts the activity that the manifest's launcher intent names, as Android does. */
fun launch(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    // The !! fails the run when the manifest declares no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activity = Class.forName(intent.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(activity, intent).setup()
}

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): opens the app from its launcher
 * intent and prints the texts that the screen shows, one view a line, indented by depth.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = launch().get()
        println("Started ${activity.javaClass.name}")
        show(activity.window.decorView, 0)
    }

    private fun show(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) {
            // Clickable views print in brackets: a button reading Allow at depth 2 prints as four
            // spaces then [Allow].
            println("  ".repeat(depth) + (if (view.isClickable) "[${view.text}]" else view.text))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), depth + 1)
    }
}
