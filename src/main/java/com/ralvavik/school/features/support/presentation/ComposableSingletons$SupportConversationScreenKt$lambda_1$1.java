/*
 * Renders one localized title as Compose text, picking the translation key by classId: 0 gives the
 * schedule-message title, 1 the scheduled-messages list title, and any other id the
 * pinned-messages list title. The three shared instances are created once and passed around as
 * content lambdas. Each invoke call casts its two arguments to the composer and the change bits.
 * It then either draws the text or tells the composer to skip this group.
 */
package com.ralvavik.school.features.support.presentation;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerImpl;

import com.ralvavik.school.localization.TrKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$SupportConversationScreenKt$lambda_1$1 implements Function2 {
    /**
     * One shared instance per title id, so callers can reuse a single object for each title.
     */
    public static final ComposableSingletons$SupportConversationScreenKt$lambda_1$1 INSTANCE = new ComposableSingletons$SupportConversationScreenKt$lambda_1$1(0);
    public static final ComposableSingletons$SupportConversationScreenKt$lambda_1$1 INSTANCE$1 = new ComposableSingletons$SupportConversationScreenKt$lambda_1$1(1);
    public static final ComposableSingletons$SupportConversationScreenKt$lambda_1$1 INSTANCE$2 = new ComposableSingletons$SupportConversationScreenKt$lambda_1$1(2);
    // Selects which title this shared lambda renders
    public final int classId;

    public ComposableSingletons$SupportConversationScreenKt$lambda_1$1(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (classId) {
            case 0: {
                ComposerImpl $composer = (ComposerImpl) composer;
                // Drawing is skipped only when the low two bits of changed equal 2 and the
                // composer reports skipping. For example, changed = 6 gives 6 & 3 = 2, so with
                // skipping on it jumps to skipToGroupEnd. Changed = 0 gives 0 and always draws.
                if ((((Number) changed).intValue() & 3) != 2 || !$composer.getSkipping()) {
                    String title = TrKt.tr(54, $composer, "chat.schedule.title", "Schedule message");
                    long j = 0;
                    TextKt.Text__4IGK_g(title, null, j, j, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
                    return Unit.INSTANCE;
                }
                $composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl $composer = (ComposerImpl) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !$composer.getSkipping()) {
                    String title = TrKt.tr(54, $composer, "chat.schedule.list_title", "Scheduled messages");
                    long j = 0;
                    TextKt.Text__4IGK_g(title, null, j, j, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
                    return Unit.INSTANCE;
                }
                $composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            // Reached by id 2 and by any id other than 0 and 1, so an unexpected id still shows
            // the pinned-messages title instead of failing.
            default: {
                ComposerImpl $composer = (ComposerImpl) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !$composer.getSkipping()) {
                    String title = TrKt.tr(54, $composer, "chat.pinned.list", "All pinned messages");
                    long j = 0;
                    TextKt.Text__4IGK_g(title, null, j, j, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
                    return Unit.INSTANCE;
                }
                $composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
    }
}
