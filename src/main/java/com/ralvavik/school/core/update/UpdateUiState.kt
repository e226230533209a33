package com.ralvavik.school.core.update

/**
 * État exposé du gating/auto-update. `forced` = la version installée est
 * en dessous du plancher serveur (`minSupportedCode`).
 */
data class UpdateUiState(
    val info: AppVersionDto? = null,
    val installer: String = "apk",
    val showSheet: Boolean = false,
    val download: DownloadState = DownloadState.Idle,
    val whatsNewVersion: String? = null,
    val whatsNewNotes: String? = null,
) {
    /** Code de version de l'application installée. */
    val current: Int get() = 112
    /** La version installée est en dessous de `minSupportedCode`. */
    val forced: Boolean get() = info != null && info.minSupportedCode > current
    /** Une version plus récente existe. */
    val available: Boolean get() = info != null && info.latestCode > current
    /** Téléchargement/vérification en cours. */
    val busy: Boolean get() = download is DownloadState.Downloading || download is DownloadState.Verifying
}
