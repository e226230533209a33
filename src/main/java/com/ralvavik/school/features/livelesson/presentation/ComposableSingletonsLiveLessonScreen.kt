/*
 * Holds thirteen shared composable lambdas, each built once when the object is first loaded and
 * then reused rather than recreated. Each field wraps one branch of LiveLessonScreenLambda1 or
 * LiveLessonScreenLambda5, picked by the integer passed in. The field numbering does not follow
 * the branch numbers, so check the argument before reusing a field.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of LiveLessonScreen, each created once and shared.
 */
public object ComposableSingletonsLiveLessonScreen {
  @JvmField
  public val lambda1: ComposableLambda =
      composableLambdaInstance(-105353305, false, LiveLessonScreenLambda1(0))

  /**
   * Branch 5 gives the red "End for everyone" label.
   */
  @JvmField
  public val lambda2: ComposableLambda =
      composableLambdaInstance(-1709897749, false, LiveLessonScreenLambda1(5))

  @JvmField
  public val lambda3: ComposableLambda =
      composableLambdaInstance(93225489, false, LiveLessonScreenLambda1(6))

  @JvmField
  public val lambda4: ComposableLambda =
      composableLambdaInstance(-1604567736, false, LiveLessonScreenLambda1(7))

  @JvmField
  public val lambda5: ComposableLambda =
      composableLambdaInstance(1261318194, false, LiveLessonScreenLambda5(0))

  @JvmField
  public val lambda6: ComposableLambda =
      composableLambdaInstance(-1679581662, false, LiveLessonScreenLambda1(8))

  @JvmField
  public val lambda7: ComposableLambda =
      composableLambdaInstance(-80432604, false, LiveLessonScreenLambda1(9))

  /**
   * Passing 1 to LiveLessonScreenLambda5 takes its else branch, so this field asks about ending
   * the lesson, not the meeting.
   */
  @JvmField
  public val lambda8: ComposableLambda =
      composableLambdaInstance(1800655017, false, LiveLessonScreenLambda5(1))

  /**
   * No branch of LiveLessonScreenLambda1 lists 10, so this falls to its else case, the red "Remove
   * from the meeting" label.
   */
  @JvmField
  public val lambda9: ComposableLambda =
      composableLambdaInstance(1571238422, false, LiveLessonScreenLambda1(10))

  @JvmField
  public val lambda10: ComposableLambda =
      composableLambdaInstance(-204836652, false, LiveLessonScreenLambda1(1))

  @JvmField
  public val lambda11: ComposableLambda =
      composableLambdaInstance(-1183349612, false, LiveLessonScreenLambda1(2))

  @JvmField
  public val lambda12: ComposableLambda =
      composableLambdaInstance(415799446, false, LiveLessonScreenLambda1(3))

  @JvmField
  public val lambda13: ComposableLambda =
      composableLambdaInstance(-709222122, false, LiveLessonScreenLambda1(4))
}
