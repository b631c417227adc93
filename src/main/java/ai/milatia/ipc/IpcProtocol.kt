package ai.milatia.ipc

import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Shared constants between the main app and its call connector helper:
 * package and service names, the bind permission, broadcast actions and
 * extras, PCM stream endpoints and the PCM socket handshake.
 */
object IpcProtocol {

    // ---- Packages / services ----------------------------------------------

    const val CONNECTOR_PACKAGE = "ai.milatia.connector"
    const val MAIN_APP_PACKAGE  = "ai.milatia"

    /**
     * This is a fully qualified class name inside MAIN_APP_PACKAGE.
     */
    const val MAIN_APP_LINK_SERVICE = "ai.milatia.service.HelperLinkService"

    // ---- Permissions -------------------------------------------------------

    const val PERMISSION_BIND = "ai.milatia.permission.CONNECTOR_BIND"

    // ---- Intent actions ----------------------------------------------------

    const val ACTION_CALL_STARTED   = "ai.milatia.action.CALL_STARTED"
    const val ACTION_CALL_PHASE_UP  = "ai.milatia.action.CALL_PHASE_UP"
    const val ACTION_CALL_ENDED     = "ai.milatia.action.CALL_ENDED"
    const val ACTION_TOGGLE_MIC_RECORDING = "ai.milatia.action.TOGGLE_MIC_RECORDING"

    // ---- Intent extras -----------------------------------------------------

    const val EXTRA_PHONE_NUMBER = "phone_number"
    const val EXTRA_CONTACT_NAME = "contact_name"
    const val EXTRA_CALL_DIRECTION = "call_direction"
    const val EXTRA_PHASE = "phase"                    // PHASE_RINGING | PHASE_CONNECTED
    /**
     * Per-call handshake token for the PCM stream, as produced by
     * [PcmHandshake.newToken].
     */
    const val EXTRA_PCM_TOKEN = "pcm_token"

    /**
     * These are the values carried in EXTRA_PHASE, and both apps must agree on them exactly.
     */
    const val PHASE_RINGING   = "ringing"
    const val PHASE_CONNECTED = "connected"

    // ---- PCM stream endpoints ---------------------------------------------

    @Deprecated("Use PCM_PORT (TCP) instead", ReplaceWith("PCM_PORT"))
    const val PCM_SOCKET_NAME = "milatia_pcm_stream"

    /** PCM stream TCP port. */
    const val PCM_PORT = 47123

    /** Test PCM stream TCP port. */
    const val PCM_TEST_PORT = 47124

    @Deprecated("Use PCM_TEST_PORT (TCP) instead", ReplaceWith("PCM_TEST_PORT"))
    const val PCM_TEST_SOCKET_NAME = "milatia_pcm_test"

    // ---- PCM socket handshake ----------------------------------------------

    /**
     * Token-based proofs for the PCM socket: each side proves knowledge of
     * the per-call token by sending a SHA-256 digest of a side-specific
     * prefix plus the token.
     */
    object PcmHandshake {
        const val TOKEN_BYTES = 32
        /**
         * This is a millisecond value, so 3 seconds.
         */
        const val TIMEOUT_MS = 3_000

        /** Hex-encoded random token. */
        fun newToken(): String {
            val buf = ByteArray(TOKEN_BYTES)
            SecureRandom().nextBytes(buf)
            // Each of the TOKEN_BYTES random bytes becomes two lowercase hex digits, so a token is
            // always 64 characters.
            return buf.joinToString(separator = "") { "%02x".format(it) }
        }

        /**
         * The side-specific prefixes make the client and server proofs differ for the same token,
         * so one side's proof cannot be sent back as the other's.
         */
        fun clientProof(token: String): ByteArray = sha256("client|$token")
        fun serverProof(token: String): ByteArray = sha256("server|$token")

        /** Constant-time comparison. */
        fun matches(a: ByteArray, b: ByteArray): Boolean = MessageDigest.isEqual(a, b)

        /**
         * The token is hashed as UTF-8 so both sides digest the same bytes for the same string.
         */
        private fun sha256(value: String): ByteArray =
            MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
    }
}
