/*
 * True only when the first flag is set and the second is clear.
 */
package com.ralvavik.school.core.realtime

private class BindConnecting : (Boolean, Boolean) -> Boolean {
    override fun invoke(p1: Boolean, p2: Boolean): Boolean {
        return p1 && !p2
    }
}
