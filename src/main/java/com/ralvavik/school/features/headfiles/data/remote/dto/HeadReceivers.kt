/*
 * Plain holder of a target code, its display text and untyped receivers.
 */
package com.ralvavik.school.features.headfiles.data.remote.dto

data class HeadReceivers(
    val goesTo: Int?,
    val goesToText: String?,
    val receivers: ArrayList<*>
)
