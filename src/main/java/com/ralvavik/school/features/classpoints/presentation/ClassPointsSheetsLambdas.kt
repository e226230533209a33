/*
 * Wraps the sheet contents, two drag handles, the rewards title and the gift icon, each in a
 * ComposableLambdaImpl with its own fixed integer; lambda_1 and lambda_4 draw alike.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.internal.ComposableLambdaImpl

object ClassPointsSheetsLambdas {
    @JvmField val lambda_1 = ComposableLambdaImpl(ClassPointsScreenLambda2.DRAG_HANDLE, false, 325814933)
    @JvmField val lambda_2 = ComposableLambdaImpl(ClassPointsScreenLambda2.REWARDS, false, 1489863260)
    @JvmField val lambda_3 = ComposableLambdaImpl(ClassPointsScreenLambda2.GIFT_ICON, false, -1636860679)
    @JvmField val lambda_4 = ComposableLambdaImpl(ClassPointsScreenLambda2.DRAG_HANDLE_2, false, -769872906)
}
