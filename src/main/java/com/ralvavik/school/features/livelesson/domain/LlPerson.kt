package com.ralvavik.school.features.livelesson.domain

import java.time.LocalDateTime

/** عضوٌ في الدرس: اسمه ودوره وآخر حاله. */
data class LlPerson(
    val userId: Int,
    val name: String,
    val role: LlRole,
    val inNow: Boolean,      // داخل الآن
    val joinedAt: LocalDateTime?,
    val minutes: Int,        // مجموع دقائق الحضور
    val present: Boolean,    // حُسب حاضراً
    val handAt: LocalDateTime?,
    val canTalk: Boolean,
    val speaking: Boolean,
    val online: Boolean,     // متّصل الآن
    val canShare: Boolean,   // مسموحٌ له بمشاركة الشاشة
)
