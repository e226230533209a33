package com.ralvavik.school.features.transportcommon.export

import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** A dropdown menu with the two export actions every table shares — Print (A4) and UTF-8 CSV export.
 *  [baseName] becomes the CSV filename prefix and [build] produces the table to export. */
@Composable
fun ExportMenuItems(
    expanded: Boolean,
    onDismiss: () -> Unit,
    baseName: String,
    build: () -> ExportTable
) {
    // The context is read once during composition so the click handlers can use it later.
    val ctx = LocalContext.current
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        // The menu closes before the table is built. Any exception from build() or from printing
        // shows as a short toast, with a fixed text when the exception has no message.
        DropdownMenuItem(
            text = { Text("طباعة (A4)") },
            leadingIcon = { Icon(Icons.Default.Print, null) },
            onClick = { onDismiss(); runCatching { TableExport.print(ctx, build()) }.onFailure { Toast.makeText(ctx, it.message ?: "Print failed", Toast.LENGTH_SHORT).show() } }
        )
        // This works the same way as print. build() runs again on each click.
        DropdownMenuItem(
            text = { Text("تصدير CSV") },
            leadingIcon = { Icon(Icons.Default.TableChart, null) },
            onClick = { onDismiss(); runCatching { TableExport.shareCsv(ctx, build(), baseName) }.onFailure { Toast.makeText(ctx, it.message ?: "Export failed", Toast.LENGTH_SHORT).show() } }
        )
    }
}
