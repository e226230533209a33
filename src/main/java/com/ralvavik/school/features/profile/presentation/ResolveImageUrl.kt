package com.ralvavik.school.features.profile.presentation

import com.ralvavik.school.config.ApiConfig

/**
 * Server-relative image paths ("uploads/a.jpg" or "/uploads/a.jpg") become absolute against the
 * API base URL; absolute URLs pass through; null or blank gives null (no image).
 */
fun resolveImageUrl(path: String?): String? {
    if (path.isNullOrBlank()) return null
    if (path.startsWith("http://", ignoreCase = true) || path.startsWith("https://", ignoreCase = true)) return path
    return ApiConfig.BASE_URL.trimEnd('/') + "/" + path.trimStart('/').replace('\\', '/')
}
