package com.ralvavik.school.features.announcement.domain.model

/**
 * Pick the announcement's title in the given language, falling back to
 * the default `title` when no translation exists or it is blank.
 * Known languages: `"ar"`, `"ku"`. Anything else returns the default `title`.
 */
fun Announcement.localizedTitle(lang: String): String = when (lang.lowercase()) {
    "ar" -> titleAr?.takeIf { it.isNotBlank() } ?: title
    "ku" -> titleKu?.takeIf { it.isNotBlank() } ?: title
    else -> title
}

/**
 * Pick the announcement's body in the given language, falling back to
 * the default `body` when no translation exists or it is blank.
 */
fun Announcement.localizedBody(lang: String): String = when (lang.lowercase()) {
    "ar" -> bodyAr?.takeIf { it.isNotBlank() } ?: body
    "ku" -> bodyKu?.takeIf { it.isNotBlank() } ?: body
    else -> body
}
