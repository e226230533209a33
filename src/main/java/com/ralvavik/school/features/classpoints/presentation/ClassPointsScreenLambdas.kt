/*
 * Wraps four shared contents, the OK and Cancel button labels and the timer-done and timer-start
 * texts, each in a ComposableLambdaImpl with its own fixed integer and false.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.internal.ComposableLambdaImpl

object ClassPointsScreenLambdas {
    @JvmField val lambda_1 = ComposableLambdaImpl(ClassPointsScreenLambda1.OK, false, -370977601)
    @JvmField val lambda_2 = ComposableLambdaImpl(ClassPointsScreenLambda2.TIMER_DONE, false, -282248616)
    @JvmField val lambda_3 = ComposableLambdaImpl(ClassPointsScreenLambda1.CANCEL, false, -717666279)
    @JvmField val lambda_4 = ComposableLambdaImpl(ClassPointsScreenLambda2.TIMER_START, false, 1439031200)
}
