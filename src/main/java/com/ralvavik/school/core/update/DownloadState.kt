/*
 * Models the progress of an update download as exactly one of five states, each carrying only its
 * own data.
 */
package com.ralvavik.school.core.update

import java.io.File

sealed interface DownloadState {
    data object Idle : DownloadState
    data class Downloading(val percent: Int) : DownloadState
    data object Verifying : DownloadState
    data class NeedsPermission(val file: File) : DownloadState
    data class Failed(val message: String) : DownloadState
}
