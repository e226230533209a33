/*
 * Wraps the classId 0 instance, the custom reply placeholder text, in one static composable
 * lambda. The lambda is built when the class loads and reused across compositions.
 */
package com.ralvavik.school.features.calls.presentation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$CallExtrasKt {
  public static final ComposableLambdaImpl lambda_1;

  static {
    ComposableSingletons$CallExtrasKt$lambda_1$1 customReplyText = ComposableSingletons$CallExtrasKt$lambda_1$1.INSTANCE;
    lambda_1 = new ComposableLambdaImpl(customReplyText, false, 436529624);
  }
}
