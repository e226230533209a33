/*
 * Builds four static composable lambdas for the calls screen when the class loads. Two wrap
 * CallsScreenKt$CallsContent$1 instances. The other two wrap the search placeholder text and the
 * search icon from the shared CallExtras lambda class.
 */
package com.ralvavik.school.features.calls.presentation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$CallsScreenKt {
  public static final ComposableLambdaImpl lambda_1;
  public static final ComposableLambdaImpl lambda_2;
  public static final ComposableLambdaImpl lambda_3;
  public static final ComposableLambdaImpl lambda_4;

  static {
    CallsScreenKt$CallsContent$1 first = CallsScreenKt$CallsContent$1.INSTANCE$1;
    lambda_1 = new ComposableLambdaImpl(first, false, -606750934);
    CallsScreenKt$CallsContent$1 second = CallsScreenKt$CallsContent$1.INSTANCE$2;
    lambda_2 = new ComposableLambdaImpl(second, false, 101838217);
    // lambda_3 and lambda_4 reuse the classId 1 and 2 instances, so changing those switch branches
    // also changes this screen.
    ComposableSingletons$CallExtrasKt$lambda_1$1 searchText = ComposableSingletons$CallExtrasKt$lambda_1$1.INSTANCE$1;
    lambda_3 = new ComposableLambdaImpl(searchText, false, -517958637);
    ComposableSingletons$CallExtrasKt$lambda_1$1 searchIcon = ComposableSingletons$CallExtrasKt$lambda_1$1.INSTANCE$2;
    lambda_4 = new ComposableLambdaImpl(searchIcon, false, 1820861746);
  }
}
