package com.ralvavik.school.features.headfiles.presentation

import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto

/**
 * canSend is false while submitting or while any file uploads; a pending file counts as content
 * only once uploaded is set.
 */
data class HeadFilesUiState(
	val loading: Boolean,
	val loadFailed: Boolean,
	val unavailable: Boolean,

	val tabs: List<HeadTab>,
	val tab: HeadTab,

	val inbox: List<HeadPostDto>,
	val unread: Int,
	val openPost: HeadPostDto?,

	val sent: List<HeadPostDto>,

	// Compose tab
	val title: String,
	val note: String,
	val pending: List<HeadPendingFile>,
	val submitting: Boolean,

	val seenSheet: HeadSeenSheet?,

	val goesTo: Int?,
	val goesToText: String?,

	val receiversSheet: HeadReceiversSheet?,
) {
	/** Nothing submitting or uploading, and there is a title, a note or an uploaded file. */
	val canSend: Boolean
		get() = !submitting &&
			pending.none { it.uploading } &&
			(title.isNotBlank() || note.isNotBlank() || pending.any { it.uploaded != null })
}
