/*
 * Bundles an inbox row's selection state with its toggle and long-press handlers.
 */
package com.ralvavik.school.features.chatcommon.presentation

internal class InboxRowSelect(
    val selecting: Boolean,
    val selected: Boolean,
    val onToggle: () -> Unit,
    val onLongPress: () -> Unit,
)
