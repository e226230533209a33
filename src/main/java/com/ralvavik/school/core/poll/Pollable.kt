package com.ralvavik.school.core.poll

/**
 * PollWhileVisible calls onVisible when composition starts and onHidden on dispose.
 */
interface Pollable {
    /** A screen that wants to poll became visible (entered composition). */
    fun onVisible()

    /** That screen went away (left composition) — stop polling. */
    fun onHidden()
}
