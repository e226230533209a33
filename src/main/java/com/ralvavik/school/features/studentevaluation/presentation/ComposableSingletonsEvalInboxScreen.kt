/*
 * Holds eight wrapped composable bodies for the evaluation inbox screen as static fields. Seven of
 * them wrap EvalInboxLambda1 ids 0 to 6 in field order, and lambda_3 wraps the two-argument
 * EvalInboxLambda3.instance0. Each value is built once, on first access to the object, and is then
 * reused.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Composable lambdas of the evaluation inbox screen, each created once. */
object ComposableSingletonsEvalInboxScreen {
    /**
     * Every field passes false and its own integer to ComposableLambdaImpl, and no two fields here
     * share an integer.
     */
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance0, false, -1755523584)

    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance1, false, 776617986)

    /**
     * This is the only two-argument body in this holder. It shows "Mark all read" in the default
     * text style, while lambda_1 shows the same text in IbBlue.
     */
    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda3.instance0, false, -1482050169)

    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance2, false, 750991543)

    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance3, false, 97581324)

    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance4, false, -1466067639)

    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance5, false, -590816030)

    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(EvalInboxLambda1.instance6, false, -1191691488)
}
