package com.ralvavik.school.core.media

/**
 * What kind of attachment a bubble carries — the unit the auto-download
 * policy is expressed in.
 */
enum class MediaKind { IMAGE, VIDEO, FILE }
