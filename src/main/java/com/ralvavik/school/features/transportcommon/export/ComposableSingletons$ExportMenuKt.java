/*
 * Wraps each of the four shared instances of ComposableSingletons$ExportMenuKt$lambda_1$1 in a
 * ComposableLambdaImpl, with one static field per export-menu item. The fields are built once when
 * the class loads. Each passes false and a fixed int key of its own as the other two arguments.
 */
package com.ralvavik.school.features.transportcommon.export;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Singleton composable lambdas for the export menu's print and Excel items.
 */
public abstract class ComposableSingletons$ExportMenuKt {

    public static final ComposableLambdaImpl lambda_1 = new ComposableLambdaImpl(ComposableSingletons$ExportMenuKt$lambda_1$1.PRINT_PDF_TEXT,
            false,
            592617766);
    public static final ComposableLambdaImpl lambda_2 = new ComposableLambdaImpl(ComposableSingletons$ExportMenuKt$lambda_1$1.PRINT_ICON,
            false,
            -1557617431);
    public static final ComposableLambdaImpl lambda_3 = new ComposableLambdaImpl(ComposableSingletons$ExportMenuKt$lambda_1$1.EXCEL_TEXT,
            false,
            -1952775011);
    public static final ComposableLambdaImpl lambda_4 = new ComposableLambdaImpl(ComposableSingletons$ExportMenuKt$lambda_1$1.TABLE_ICON,
            false,
            1845437344);
}
