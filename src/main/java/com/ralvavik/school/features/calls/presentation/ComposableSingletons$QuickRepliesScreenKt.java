/*
 * Builds three static composable lambdas for the quick replies screen when the class loads. They
 * wrap the shared instances with classId 3, 4 and 5: the delete icon, the reply title text and the
 * save icon.
 */
package com.ralvavik.school.features.calls.presentation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$QuickRepliesScreenKt {
  public static final ComposableLambdaImpl lambda_1;
  public static final ComposableLambdaImpl lambda_2;
  public static final ComposableLambdaImpl lambda_3;

  static {
    ComposableSingletons$CallExtrasKt$lambda_1$1 deleteIcon = ComposableSingletons$CallExtrasKt$lambda_1$1.INSTANCE$3;
    lambda_1 = new ComposableLambdaImpl(deleteIcon, false, -818857436);
    ComposableSingletons$CallExtrasKt$lambda_1$1 replyText = ComposableSingletons$CallExtrasKt$lambda_1$1.INSTANCE$4;
    lambda_2 = new ComposableLambdaImpl(replyText, false, 805419255);
    // The save icon comes from the default branch, so adding a case 5 to the shared switch would
    // change what this lambda shows.
    ComposableSingletons$CallExtrasKt$lambda_1$1 saveIcon = ComposableSingletons$CallExtrasKt$lambda_1$1.INSTANCE$5;
    lambda_3 = new ComposableLambdaImpl(saveIcon, false, 1094611539);
  }
}
