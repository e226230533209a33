/*
 * Each variant is one lock notice line, carrying a term number, a time, or both.
 */
package com.ralvavik.school.features.semestermarks.domain

import java.time.LocalDateTime

/** 잠금 안내 문구 한 줄. */
sealed interface SmLockLine {
    data class OpenUntil(val term: Int, val at: LocalDateTime) : SmLockLine
    data class Locked(val term: Int) : SmLockLine
    data class ForYou(val until: LocalDateTime) : SmLockLine
}
