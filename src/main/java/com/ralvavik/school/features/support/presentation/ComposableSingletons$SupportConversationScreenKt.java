/*
 * Builds three composable lambdas once, when the class is first initialized, each wrapping one
 * shared title instance with its own fixed integer key and a false flag. lambda_1 carries the id 0
 * instance, lambda_2 the id 1 instance and lambda_3 the id 2 instance, so each field always draws
 * the same title.
 */
package com.ralvavik.school.features.support.presentation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$SupportConversationScreenKt {
    public static final ComposableLambdaImpl lambda_1;
    public static final ComposableLambdaImpl lambda_2;
    public static final ComposableLambdaImpl lambda_3;

    static {
        ComposableSingletons$SupportConversationScreenKt$lambda_1$1 scheduleTitleContent = ComposableSingletons$SupportConversationScreenKt$lambda_1$1.INSTANCE;
        lambda_1 = new ComposableLambdaImpl(scheduleTitleContent, false, 562188036);
        ComposableSingletons$SupportConversationScreenKt$lambda_1$1 scheduledListTitleContent = ComposableSingletons$SupportConversationScreenKt$lambda_1$1.INSTANCE$1;
        lambda_2 = new ComposableLambdaImpl(scheduledListTitleContent, false, -639541779);
        ComposableSingletons$SupportConversationScreenKt$lambda_1$1 pinnedListTitleContent = ComposableSingletons$SupportConversationScreenKt$lambda_1$1.INSTANCE$2;
        lambda_3 = new ComposableLambdaImpl(pinnedListTitleContent, false, -1841483795);
    }
}
