/*
 * True once a count reaches target; equal counts pass, so target 3 accepts 3.
 */
package com.ralvavik.school.features.chatcommon.presentation

internal class ItemCountReached(private val target: Int) : suspend (Int) -> Boolean {
    override suspend fun invoke(count: Int): Boolean = count >= target
}
