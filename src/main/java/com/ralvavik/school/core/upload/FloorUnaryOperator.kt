package com.ralvavik.school.core.upload

import java.util.function.UnaryOperator

/** Keeps the shown fraction from moving backwards. */
private class FloorUnaryOperator(private val floor: Float) : UnaryOperator<Float> {
    /**
     * With floor 0.4, an input of 0.3 gives 0.4 and an input of 0.6 gives 0.6.
     */
    override fun apply(t: Float): Float = maxOf(t, floor)
}
