package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** Sufixos conhecidos como imagem. */
private val IMAGE_EXTS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

/**
 * Deriva a URL da miniatura (_thumb.jpg) a partir da URL do original.
 *  • http://host/.../foto.jpg        → .../foto_thumb.jpg
 *  • http://host/.../foto.png        → .../foto_thumb.jpg
 *  • null/blank                      → null
 *  • não-imagem (ex.: .pdf)         → null
 * Query string é removida antes da manipulação.
 */
fun thumbUrlOf(url: String?): String? {
    if (url.isNullOrBlank()) return null
    val base = url.substringBefore('?')           // remove query string
    val ext = base.substringAfterLast('.', "").lowercase()
    if (ext !in IMAGE_EXTS) return null
    val lastSlash = base.lastIndexOf('/')
    val dir = if (lastSlash >= 0) base.substring(0, lastSlash + 1) else ""
    val filename = if (lastSlash >= 0) base.substring(lastSlash + 1) else base
    val baseName = filename.substringBeforeLast('.')
    // Thumbnails are always .jpg: "a/b.PNG?x=1" becomes "a/b_thumb.jpg".
    return "$dir${baseName}_thumb.jpg"
}

/**
 * Imagem com miniatura progressiva:
 *  1. Tenta carregar a miniatura (_thumb.jpg) derivada da URL.
 *  2. Se a miniatura retornar erro, faz fallback para a URL completa.
 */
@Composable
fun ThumbImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop
) {
    val full = url ?: ""
    // Blank or non-image URLs use full itself, so no thumbnail request is made.
    val thumb = remember(full) { thumbUrlOf(full) ?: full }
    // Keyed on full so a new url starts again from its thumbnail instead of keeping an earlier
    // fallback.
    val loadUrl = remember(full) { mutableStateOf(thumb) }

    // onError switches only while the thumbnail is showing; once loadUrl equals full, a failing
    // full URL changes nothing, so there is no retry loop.
    AsyncImage(
        model = loadUrl.value,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = scale,
        // Só faz fallback uma vez para a URL completa
        onError = { if (loadUrl.value != full) loadUrl.value = full }
    )
}
