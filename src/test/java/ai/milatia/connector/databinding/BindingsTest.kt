/*
 * Checks the generated view bindings of the main screen, the permission row and the recording
 * item. One test inflates each layout and, by reflection, matches every public View field with the
 * view of the same-named id under the root; the other removes one required view and expects bind()
 * to throw a NullPointerException naming that id.
 */
package ai.milatia.connector.databinding

import ai.milatia.connector.R
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /** A context with the app's theme, which the Material views need. */
    private val context = RuntimeEnvironment.getApplication().let { ContextThemeWrapper(it, it.applicationInfo.theme) }
    private val inflater = LayoutInflater.from(context)

    /** Each view field of the binding is the view of the same name in its root. */
    private fun assertBindsEveryView(binding: ViewBinding, count: Int) {
        val fields = binding.javaClass.fields.filter { View::class.java.isAssignableFrom(it.type) }
        // The count makes the check fail when a layout gains or loses a bound view, not only when
        // a field points at the wrong one.
        assertEquals(count, fields.size)
        for (field in fields) {
            // Field names are id names, so field tvStatusTitle reads the static
            // R.id.tvStatusTitle; a field with no such id throws NoSuchFieldException.
            val id = R.id::class.java.getField(field.name).getInt(null)
            assertSame(field.name, binding.root.findViewById<View>(id), field.get(binding))
        }
    }

    private fun View.remove(): View = apply { (parent as ViewGroup).removeView(this) }

    private fun assertMissing(name: String, bind: () -> Unit) {
        val error = assertThrows(NullPointerException::class.java) { bind() }
        // The message must carry the full resource name: package, the id type and the entry name.
        assertEquals("Missing required view with ID: ai.milatia.connector:id/$name", error.message)
    }

    @Test
    fun bindingsInflateTheirLayoutsAndBindEveryView() {
        assertBindsEveryView(ActivityConnectorMainBinding.inflate(inflater), 9)
        val parent = FrameLayout(context)
        // attachToRoot is true, so the row's root becomes parent's first child.
        val row = ItemPermissionRowBinding.inflate(inflater, parent, true)
        assertSame(row.root, parent.getChildAt(0))
        // The row's root is itself a bound view: cardPermRow is the same object.
        assertSame(row.root, row.cardPermRow)
        assertBindsEveryView(row, 6)
        val recording = ItemRecordingBinding.inflate(inflater)
        assertBindsEveryView(recording, 8)
        assertEquals(listOf("Play", "Send", "Delete"),
            listOf(recording.btnRecPlay, recording.btnRecSend, recording.btnRecDelete).map { it.text.toString() })
    }

    @Test
    fun bindingNamesTheMissingView() {
        val main = ActivityConnectorMainBinding.inflate(inflater)
        main.tvStatusTitle.remove()
        assertMissing("tvStatusTitle") { ActivityConnectorMainBinding.bind(main.root) }

        val row = ItemPermissionRowBinding.inflate(inflater)
        row.btnPermAction.remove()
        assertMissing("btnPermAction") { ItemPermissionRowBinding.bind(row.root) }

        val recording = ItemRecordingBinding.inflate(inflater)
        recording.seekBarRec.remove()
        assertMissing("seekBarRec") { ItemRecordingBinding.bind(recording.root) }
    }
}
