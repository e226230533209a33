/*
 * Returns true only when all three given flags are true.
 */
package com.ralvavik.school.core.realtime

private class BindAllTrue : (Boolean, Boolean, Boolean) -> Boolean {
    override fun invoke(p1: Boolean, p2: Boolean, p3: Boolean): Boolean {
        return p1 && p2 && p3
    }
}
