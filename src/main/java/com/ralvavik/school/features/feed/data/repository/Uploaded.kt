/*
 * Holds an uploaded item's path and whether it is a video.
 */
package com.ralvavik.school.features.feed.data.repository

internal data class Uploaded(val path: String, val isVideo: Boolean)
