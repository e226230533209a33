/*
 * True only when both the ready and pending flags are set.
 */
package com.ralvavik.school.core.outbox

internal fun readyAndPending(ready: Boolean, pending: Boolean): Boolean =
    ready && pending
