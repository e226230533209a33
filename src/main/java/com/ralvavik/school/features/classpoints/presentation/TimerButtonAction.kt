package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

// kind 0: resets a running count (and its time) if there is one, otherwise
// raises the flag. Any other kind: always resets and raises the flag.
class TimerButtonAction(
    private val count: MutableIntState,
    private val time: MutableLongState,
    private val flag: MutableState<Boolean?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // With kind 0, a running count needs two calls to raise the flag: the first clears
                // the count, the second sets the flag.
                if (count.intValue > 0) {
                    count.intValue = 0
                    time.longValue = 0L
                } else {
                    flag.value = true
                }
            }
            else -> {
                // Count and time are always cleared together, so a zero count never keeps a stale
                // time.
                count.intValue = 0
                time.longValue = 0L
                flag.value = true
            }
        }
    }
}
