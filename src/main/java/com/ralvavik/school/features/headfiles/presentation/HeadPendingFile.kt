package com.ralvavik.school.features.headfiles.presentation

import com.ralvavik.school.features.headfiles.data.remote.dto.HeadFileDto

import java.io.File

/** An attachment and its upload state. */
data class HeadPendingFile(
	val file: File,
	val uploaded: HeadFileDto?,
	val uploading: Boolean,
)
