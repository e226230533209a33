/*
 * Turns a BlurHash string into a small bitmap. decode reads the component grid size and scale from
 * the first two characters and the average color from the next four. Each further cosine component
 * takes two more characters. Each pixel then sums every component weighted by its cosine basis and
 * converts the result back to sRGB. Any bad character or wrong length yields null.
 */
package com.ralvavik.school.core.media

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

/** A small blurred preview decoded from a BlurHash string; null for a missing or bad hash. */
@Composable
fun rememberBlurHashPainter(hash: String?): Painter? = remember(hash) {
    // Keyed on hash, so the 32x32 decode runs again only when the hash changes.
    hash?.let { BlurHash.decode(it, 32, 32) }?.let { BitmapPainter(it.asImageBitmap()) }
}

internal object BlurHash {
    private const val CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    /**
     * Reads s[from, to) as base-83 digits, each digit being its index in CHARS; for example, "10"
     * gives 1*83+0 = 83.
     */
    private fun decode83(s: String, from: Int, to: Int): Int {
        var v = 0
        for (i in from until to) {
            val d = CHARS.indexOf(s[i])
            if (d < 0) throw IllegalArgumentException("bad blurhash")
            v = v * 83 + d
        }
        return v
    }

    private fun srgbToLinear(c: Int): Float {
        val v = c / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    private fun linearToSrgb(v: Float): Int {
        val x = v.coerceIn(0f, 1f)
        return if (x <= 0.0031308f) (x * 12.92f * 255f + 0.5f).toInt()
        else ((1.055f * x.pow(1f / 2.4f) - 0.055f) * 255f + 0.5f).toInt()
    }

    private fun signPow(v: Float, e: Float) = Math.abs(v).pow(e).withSign(v)

    fun decode(hash: String, width: Int, height: Int): Bitmap? = runCatching {
        if (hash.length < 6) return null
        val size = decode83(hash, 0, 1)
        val nx = size % 9 + 1
        val ny = size / 9 + 1
        // Example: size 21 gives nx 4 and ny 3, so the hash must be 4 + 2*12 = 28 characters long.
        if (hash.length != 4 + 2 * nx * ny) return null
        val maxAc = (decode83(hash, 1, 2) + 1) / 166f
        val colors = Array(nx * ny) { i ->
            if (i == 0) {
                val v = decode83(hash, 2, 6)
                floatArrayOf(srgbToLinear(v shr 16), srgbToLinear((v shr 8) and 255), srgbToLinear(v and 255))
            } else {
                // Each AC value packs three base-19 digits, one per channel. Each digit maps to (d
                // - 9) / 9 in -1..1, is squared keeping its sign, and is scaled by maxAc, so v = 0
                // gives -maxAc in all three.
                val v = decode83(hash, 4 + i * 2, 6 + i * 2)
                floatArrayOf(
                    signPow(((v / (19 * 19)) - 9) / 9f, 2f) * maxAc,
                    signPow((((v / 19) % 19) - 9) / 9f, 2f) * maxAc,
                    signPow(((v % 19) - 9) / 9f, 2f) * maxAc,
                )
            }
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) for (x in 0 until width) {
            var r = 0f; var g = 0f; var b = 0f
            for (j in 0 until ny) for (i in 0 until nx) {
                val basis = (cos(PI * x * i / width) * cos(PI * y * j / height)).toFloat()
                val c = colors[i + j * nx]
                r += c[0] * basis; g += c[1] * basis; b += c[2] * basis
            }
            pixels[x + y * width] = (0xFF shl 24) or (linearToSrgb(r) shl 16) or (linearToSrgb(g) shl 8) or linearToSrgb(b)
        }
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }.getOrNull()
}
