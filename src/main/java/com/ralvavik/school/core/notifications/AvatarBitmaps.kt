package com.ralvavik.school.core.notifications

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.abs

/** Round avatar pictures for notifications and shortcuts. */
object AvatarBitmaps {
    private val palette = intArrayOf(0xFF1E3A8A.toInt(), 0xFF0F766E.toInt(), 0xFF9333EA.toInt(), 0xFFB45309.toInt(), 0xFFBE123C.toInt())

    /** The first letters of the first two words of [name] on a colour picked by the name. */
    fun initials(name: String, size: Int = 128): Bitmap {
        val letters = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            .take(2).joinToString("") { it.take(1).uppercase() }.ifEmpty { "?" }
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = palette[abs(name.hashCode()) % palette.size] }
        c.drawCircle(size / 2f, size / 2f, size / 2f, p)
        p.color = 0xFFFFFFFF.toInt()
        p.textSize = size * 0.4f
        p.textAlign = Paint.Align.CENTER
        c.drawText(letters, size / 2f, size / 2f - (p.descent() + p.ascent()) / 2f, p)
        return bmp
    }
}
