/*
 * Serializable holder for one read count; a missing field decodes as zero.
 */
package com.ralvavik.school.features.announcement.data

import kotlinx.serialization.Serializable

@Serializable
data class ReadCountDto(val readCount: Int = 0)
