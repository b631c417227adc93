/*
 * Checks the PCM handshake helpers: tokens are random 64-character lowercase hex strings, and each
 * side's proof is the SHA-256 digest of its side label, a bar and the token, so a client proof
 * does not pass as a server proof.
 */
package ai.milatia.ipc

import ai.milatia.ipc.IpcProtocol.PcmHandshake
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IpcProtocolTest {

    @Test
    fun tokenIsFresh64LowercaseHexChars() {
        val token = PcmHandshake.newToken()
        // 64 hex characters encode 32 bytes; the token doubles as the failure message.
        assertTrue(token, token.matches(Regex("[0-9a-f]{64}")))
        assertNotEquals(token, PcmHandshake.newToken())
    }

    @Test
    fun proofsAreSideSpecificDigestsOfTheToken() {
        val token = PcmHandshake.newToken()
        val sha256 = MessageDigest.getInstance("SHA-256")
        assertArrayEquals(sha256.digest("client|$token".toByteArray()), PcmHandshake.clientProof(token))
        assertArrayEquals(sha256.digest("server|$token".toByteArray()), PcmHandshake.serverProof(token))
        assertTrue(PcmHandshake.matches(PcmHandshake.clientProof(token), PcmHandshake.clientProof(token)))
        assertFalse(PcmHandshake.matches(PcmHandshake.clientProof(token), PcmHandshake.serverProof(token)))
    }
}
