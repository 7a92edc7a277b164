/*
 * Turns Base64 ciphertext back into text: it decodes the Base64, then decrypts with AES in ECB
 * mode with PKCS5 padding, keyed by the key string's bytes.
 */
package crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The update host's protocol encoding: AES with the key, as Base64 text. */
object DataDecryptor {
    fun decrypt(data: String?, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key's UTF-8 bytes must be 16, 24 or 32 long for AES, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        // A wrong key or bad padding makes doFinal throw; the plaintext bytes are read as UTF-8.
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)))
    }
}
