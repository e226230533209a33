/*
 * Lists exactly two poll verdicts, CORRECT and WRONG, carrying no data.
 */
package com.ralvavik.school.features.feed.domain.model

enum class PollVerdict { CORRECT, WRONG }
