/*
 * Downscales and re-encodes an image file into a JPEG in the app cache on the Default dispatcher,
 * or hands back the input when that would not help. shrink reads only the bounds first and skips
 * small, already-prepared or GIF files. Otherwise it decodes with a power-of-two subsample, then
 * scales and applies the EXIF rotation in one matrix. It flattens any alpha onto white,
 * compresses, and keeps the result only if it is smaller. HEIC/HEIF output is always kept. Outputs
 * carry PREFIX, so isPrepared recognises them and a later shrink returns them unchanged. Any
 * thrown exception makes shrink return null.
 */
package com.ralvavik.school.core.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImagePrep {
    private const val MAX_SIDE = 2048
    private const val QUALITY = 85
    private const val SKIP_BELOW_BYTES = 450L * 1024L

    const val PREFIX = "iprep_"

    fun isPrepared(file: File): Boolean = file.name.startsWith(PREFIX)

    suspend fun shrink(context: Context, input: File): File? = withContext(Dispatchers.Default) {
        runCatching {
            // Returning prepared files unchanged keeps repeated calls from re-encoding their own
            // output.
            if (isPrepared(input) || !input.isFile) return@withContext input
            val ext = input.extension.lowercase()
            if (ext == "gif") return@withContext input

            // HEIC/HEIF is always re-encoded; if it can't be decoded the caller gets null.
            val heif = ext == "heic" || ext == "heif"

            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(input.absolutePath, bounds)
            val w = bounds.outWidth
            val h = bounds.outHeight
            // Unreadable bounds mean the format is unknown to BitmapFactory; non-HEIF files are
            // passed through as they are.
            if (w <= 0 || h <= 0) return@withContext if (heif) null else input

            val longSide = max(w, h)
            // A non-HEIF file under 450 KiB whose long side is already within 2048 px is not worth
            // re-encoding.
            if (!heif && input.length() < SKIP_BELOW_BYTES && longSide <= MAX_SIDE) {
                return@withContext input
            }

            // Largest power-of-two subsample that keeps the long side at least MAX_SIDE.
            var sample = 1
            // Example: longSide 9000 gives 9000/2=4500 and 9000/4=2250, both ≥2048, then
            // 9000/8=1125 stops the loop, so sample=4 and the decode is about 2250 px.
            while (longSide / (sample * 2) >= MAX_SIDE) sample *= 2

            val decoded = BitmapFactory.decodeFile(
                input.absolutePath,
                BitmapFactory.Options().apply { inSampleSize = sample },
            ) ?: return@withContext if (heif) null else input

            // Capped at 1 so images are never upscaled; in the example, 2048/2250 ≈ 0.91.
            val scale = min(1f, MAX_SIDE.toFloat() / max(decoded.width, decoded.height))
            val matrix = Matrix().apply {
                if (scale < 1f) postScale(scale, scale)
                postRotate(rotationOf(input).toFloat())
            }
            var out = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            // createBitmap can return the same instance when the matrix changes nothing, and
            // recycling it then would destroy out.
            if (out != decoded) decoded.recycle()

            // JPEG has no alpha channel, so flatten transparent images onto white.
            if (out.hasAlpha()) {
                val flat = Bitmap.createBitmap(out.width, out.height, Bitmap.Config.ARGB_8888)
                Canvas(flat).apply {
                    drawColor(Color.WHITE)
                    drawBitmap(out, 0f, 0f, null)
                }
                out.recycle()
                out = flat
            }

            val target = File(context.cacheDir, "$PREFIX${UUID.randomUUID()}.jpg")
            target.outputStream().use { os ->
                out.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)
            }
            out.recycle()

            // A non-HEIF result that is not smaller than the input is discarded in favour of the
            // original.
            if (!heif && target.length() >= input.length()) {
                target.delete()
                return@withContext input
            }
            target
        }.getOrNull()
    }

    /**
     * Only the three pure rotations are mapped; mirrored orientations, a missing tag or a read
     * failure all give 0.
     */
    private fun rotationOf(file: File): Int = runCatching {
        when (
            ExifInterface(file.absolutePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL,
            )
        ) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }.getOrDefault(0)
}
