/*
 * Binds a context and wallpaper resource so the cache preload can run later as a suspend call.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context

internal class WallpaperPreloader(private val context: Context, private val wallpaperRes: Int) {
    suspend operator fun invoke() {
        ChatWallpaperCache.preload(context, wallpaperRes)
    }
}
