package com.ralvavik.school.features.livelesson.domain

/**
 * مسارٌ منشور في الدرس ومَن نشره.
 *
 * `kind` نوع المسار.
 */
data class LlTrack(val userId: Int, val sessionId: String, val trackName: String, val kind: String)
