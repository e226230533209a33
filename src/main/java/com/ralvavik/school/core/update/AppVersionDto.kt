package com.ralvavik.school.core.update

import kotlinx.serialization.Serializable

/**
 * Description de la dernière version publiée de l'application pour une plateforme.
 * Les champs optionnels sont des `?` et valent null par défaut.
 */
@Serializable
data class AppVersionDto(
    val platform: String = "android",
    val latestName: String = "",
    val latestCode: Int = 0,
    val minSupportedCode: Int = 0,
    val notes: String? = null,
    val apkUrl: String? = null,
    val apkSize: Long? = null,
    val apkSha256: String? = null,
    val storeUrl: String? = null,
    val publishedAt: String? = null,
)
