/*
 * Decodes wallpaper drawables into memory once and serves them as Compose ImageBitmaps, keyed by
 * resource id, from a map shared across threads.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.ralvavik.school.R

import java.util.concurrent.ConcurrentHashMap

object ChatWallpaperCache {
    val DEFAULT: Int = R.drawable.chat_bg_class
    private val cache = ConcurrentHashMap<Int, ImageBitmap>()

    /**
     * Returns null until preload has succeeded for this id.
     */
    fun bitmapFor(resId: Int): ImageBitmap? = cache[resId]

    fun preload(context: Context, resId: Int = DEFAULT) {
        // This check and the later put are separate steps, so two threads can both decode one id,
        // and the last put wins.
        if (cache.containsKey(resId)) return
        // RGB_565 stores 2 bytes per pixel instead of 4 and keeps no alpha.
        val opts = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
        // A thrown or null decode returns without caching, so a later call tries again.
        val bmp = runCatching {
            BitmapFactory.decodeResource(context.applicationContext.resources, resId, opts)
        }.getOrNull() ?: return
        cache[resId] = bmp.asImageBitmap()
    }
}
