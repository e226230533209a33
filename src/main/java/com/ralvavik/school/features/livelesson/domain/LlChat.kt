package com.ralvavik.school.features.livelesson.domain

import java.time.LocalDateTime

// ════════════════════════════════════════════════════════════════════
//  النماذج المهنيّة
// ════════════════════════════════════════════════════════════════════

/** رسالة في دردشة الدرس. */
data class LlChat(
    val id: Long,
    val userId: Int,
    val name: String,
    val text: String,
    val at: LocalDateTime?,
    val role: LlRole,
)
