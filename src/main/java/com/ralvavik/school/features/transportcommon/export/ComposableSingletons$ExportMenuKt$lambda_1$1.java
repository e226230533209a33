/*
 * Draws one of four pieces of export-menu content, chosen by the classId passed to the
 * constructor. Case 0 draws the translated print/PDF label, case 1 the print icon, case 2 the
 * translated Excel label, and any other value the table icon. Each branch uses the same Compose
 * pattern: when the low two bits of the changed flags equal 2 and the composer is skipping, it
 * skips to the group end instead of drawing. Each call returns Unit.INSTANCE.
 */
package com.ralvavik.school.features.transportcommon.export;

import androidx.compose.material.icons.rounded.PrintKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.work.impl.model.WorkTypeConverters;

import com.ralvavik.school.localization.TrKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content for the export menu items: the print text and icon, and
 * the Excel text and icon. {@code classId} selects which one is drawn.
 */
public final class ComposableSingletons$ExportMenuKt$lambda_1$1 implements Function2 {

    /**
     * These four shared instances carry classId 0 to 3. Ids 0 to 2 match explicit cases, and 3
     * reaches the default branch.
     */
    public static final ComposableSingletons$ExportMenuKt$lambda_1$1 PRINT_PDF_TEXT = new ComposableSingletons$ExportMenuKt$lambda_1$1(0);
    public static final ComposableSingletons$ExportMenuKt$lambda_1$1 PRINT_ICON = new ComposableSingletons$ExportMenuKt$lambda_1$1(1);
    public static final ComposableSingletons$ExportMenuKt$lambda_1$1 EXCEL_TEXT = new ComposableSingletons$ExportMenuKt$lambda_1$1(2);
    public static final ComposableSingletons$ExportMenuKt$lambda_1$1 TABLE_ICON = new ComposableSingletons$ExportMenuKt$lambda_1$1(3);
    public final int classId;

                public ComposableSingletons$ExportMenuKt$lambda_1$1(int classId) {
            this.classId = classId;
        }

                @Override // kotlin.jvm.functions.Function2
                public final Object invoke(Object composerObj, Object changedObj) {
            switch (classId) {
                case 0: {
                    ComposerImpl $composer = (ComposerImpl) composerObj;
                    // Example: changed = 6 gives 6 & 3 = 2, so while getSkipping() is true nothing
                    // is redrawn. changed = 1 gives 1, so the text is drawn whatever the
                    // composer's state.
                    if ((((Number) changedObj).intValue() & 3) != 2 || !$composer.getSkipping()) {
                        // The label text comes from TrKt.tr, called with the key and the English
                        // text shown.
                        TextKt.Text__4IGK_g(TrKt.tr(54, $composer, "export.print_pdf", "Print / Save as PDF"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
                    } else {
                        $composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    ComposerImpl $composer = (ComposerImpl) composerObj;
                    if ((((Number) changedObj).intValue() & 3) != 2 || !$composer.getSkipping()) {
                        IconKt.Icon_ww6aTOc(48, 12, 0L, $composer, null, PrintKt.getPrint(), null);
                    } else {
                        $composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    ComposerImpl $composer = (ComposerImpl) composerObj;
                    if ((((Number) changedObj).intValue() & 3) != 2 || !$composer.getSkipping()) {
                        TextKt.Text__4IGK_g(TrKt.tr(54, $composer, "export.excel", "Export to Excel"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
                    } else {
                        $composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
                // Default covers classId 3 and any other value, so an unknown id draws the table
                // icon.
                default: {
                    ComposerImpl $composer = (ComposerImpl) composerObj;
                    if ((((Number) changedObj).intValue() & 3) != 2 || !$composer.getSkipping()) {
                        IconKt.Icon_ww6aTOc(48, 12, 0L, $composer, null, WorkTypeConverters.getTableView(), null);
                    } else {
                        $composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            }
        }
}
