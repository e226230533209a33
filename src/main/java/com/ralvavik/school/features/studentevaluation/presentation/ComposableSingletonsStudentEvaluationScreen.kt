/*
 * Holds ten wrapped composable bodies for the student evaluation screen. lambda_1 to lambda_9 wrap
 * EvalInboxLambda1 ids 7 to 15 in order, and lambda_10 wraps EvalInboxLambda3.instance1, which
 * shows the "Student Evaluation" title. The values are built once on first access to the object,
 * and @JvmField exposes them as plain static fields.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Composable lambdas of the student evaluation screen, each created once. */
object ComposableSingletonsStudentEvaluationScreen {
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance7, false, -1048388561)

    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance8, false, -222310617)

    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance9, false, 580083687)

    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance10, false, -1776797964)

    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance11, false, -1527552836)

    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance12, false, 392380422)

    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance13, false, -424636162)

    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance14, false, 350033923)

    /**
     * Id 15 has no branch of its own in EvalInboxLambda1. It falls into the else branch and shows
     * "Cancel", the same body as ids 1 and 6.
     */
    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance15, false, -986067547)

    /**
     * This is the only two-argument body here. It reaches the else branch of EvalInboxLambda3,
     * which shows the title text.
     */
    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda3.instance1, false, -736759168)
}
