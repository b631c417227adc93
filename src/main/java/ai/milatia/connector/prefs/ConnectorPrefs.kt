/*
 * Keeps one flag, whether the helper is enabled, in a private preferences file.
 */
package ai.milatia.connector.prefs

import android.content.Context

/** The helper's own settings, kept in the app's SharedPreferences. */
class ConnectorPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("connector_prefs", Context.MODE_PRIVATE)

    /** Records whether the helper is enabled, which it is once every required setting is in place. */
    fun setEnabled(enabled: Boolean) {
        // apply() writes to disk later; the tests read back this same file and key.
        prefs.edit().putBoolean("enabled", enabled).apply()
    }
}
