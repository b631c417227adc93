/*
 * Checks TLog's switch and redaction: while disabled only errors reach Log, and redact shows just
 * the length of values up to 8 characters but the first six and last two characters of longer
 * ones.
 */
package ai.milatia.ipc

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TLogTest {

    @After
    fun disable() {
        // enabled is shared static state, so resetting it after each test keeps later tests on the
        // disabled default.
        TLog.enabled = false
    }

    private fun logAllLevels() {
        TLog.d("T", "d")
        TLog.v("T", "v")
        TLog.i("T", "i")
        TLog.w("T", "w")
        TLog.e("T", null)
    }

    @Test
    fun onlyErrorsAreWrittenWhileDisabled() {
        logAllLevels()
        // A null message is logged as the text null.
        assertEquals(listOf(Log.ERROR to "null"), ShadowLog.getLogsForTag("T").map { it.type to it.msg })

        ShadowLog.clear()
        TLog.enabled = true
        logAllLevels()
        assertEquals(listOf(Log.DEBUG, Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR),
            ShadowLog.getLogsForTag("T").map { it.type })
    }

    @Test
    fun redactShowsOnlyTheLengthOfShortValuesAndTheEdgesOfLongOnes() {
        assertEquals("(null)", TLog.redact(null))
        assertEquals("(empty)", TLog.redact(""))
        assertEquals("8 chars (redacted)", TLog.redact("abcdefgh"))
        assertEquals("abcdef\u2026hi (9 chars, redacted)", TLog.redact("abcdefghi"))
    }
}
