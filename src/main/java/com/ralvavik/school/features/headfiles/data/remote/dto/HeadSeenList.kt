/*
 * Holder splitting entries into seen and not-seen lists of untyped elements.
 */
package com.ralvavik.school.features.headfiles.data.remote.dto

data class HeadSeenList(
    val seen: List<*>,
    val notSeen: List<*>
)
