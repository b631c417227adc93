package ai.milatia.ipc

import android.util.Log

/**
 * Thin wrapper around [android.util.Log] that gates debug / verbose /
 * info / warning calls behind the runtime [enabled] flag.
 *
 * Error logging is always on.
 */
object TLog {

    /** Off by default; set true at runtime to enable non-error logging. */
    @JvmStatic
    @Volatile
    var enabled: Boolean = false

    /**
     * Inlining does not make arguments lazy, so callers still build the message string even when
     * logging is disabled.
     */
    @JvmStatic
    inline fun d(tag: String, msg: String?) {
        // A null message is logged as the text "null".
        if (enabled) Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    inline fun d(tag: String, msg: String?, tr: Throwable) {
        if (enabled) Log.d(tag, msg ?: "null", tr)
    }

    @JvmStatic
    inline fun v(tag: String, msg: String?) {
        if (enabled) Log.v(tag, msg ?: "null")
    }

    @JvmStatic
    inline fun v(tag: String, msg: String?, tr: Throwable) {
        if (enabled) Log.v(tag, msg ?: "null", tr)
    }

    @JvmStatic
    inline fun i(tag: String, msg: String?) {
        if (enabled) Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    inline fun i(tag: String, msg: String?, tr: Throwable) {
        if (enabled) Log.i(tag, msg ?: "null", tr)
    }

    @JvmStatic
    inline fun w(tag: String, msg: String?) {
        if (enabled) Log.w(tag, msg ?: "null")
    }

    @JvmStatic
    inline fun w(tag: String, msg: String?, tr: Throwable) {
        if (enabled) Log.w(tag, msg ?: "null", tr)
    }

    @JvmStatic
    inline fun w(tag: String, tr: Throwable) {
        if (enabled) Log.w(tag, tr)
    }

    /** ERROR is logged regardless of [enabled]. */
    @JvmStatic
    fun e(tag: String, msg: String?): Int = Log.e(tag, msg ?: "null")

    /**
     * Unlike the gated methods, the error methods return the Log result and always write.
     */
    @JvmStatic
    fun e(tag: String, msg: String?, tr: Throwable): Int = Log.e(tag, msg ?: "null", tr)

    /**
     * Returns a redacted form of any opaque value: for long values a short
     * prefix and suffix plus the length, for short ones only the length.
     */
    @JvmStatic
    fun redact(secret: String?): String {
        if (secret == null) return "(null)"
        if (secret.isEmpty()) return "(empty)"
        // Values of 8 chars or fewer reveal only their length, since a prefix and suffix would
        // expose most of the value.
        if (secret.length <= 8) return "${secret.length} chars (redacted)"
        // Values longer than 8 chars keep the first 6 and last 2 chars; for example, "abcdefghij"
        // becomes "abcdef…ij (10 chars, redacted)".
        return "${secret.take(6)}\u2026${secret.takeLast(2)} (${secret.length} chars, redacted)"
    }
}
