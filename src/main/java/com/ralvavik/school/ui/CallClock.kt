package com.ralvavik.school.ui

/** A call's running time as m:ss (125 -> "2:05"). */
fun callClock(seconds: Int): String {
    val s = seconds.coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}
