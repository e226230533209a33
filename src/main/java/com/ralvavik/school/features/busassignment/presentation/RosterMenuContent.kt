/*
 * Supplies three dropdown entries that share as text, print as a table, or export as CSV the
 * visible roster of the given driver. Each entry first closes the menu by setting shareMenu to
 * false, and then does nothing more when driver is null. School name and visibleRoster are read
 * from uiState at click time. Printing and CSV export run inside runCatching, so a failure
 * produces a short toast instead of an exception. Text sharing has no such guard.
 */
package com.ralvavik.school.features.busassignment.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.ScreenShare
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.ralvavik.school.R
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.transportcommon.export.ExportTable
import com.ralvavik.school.features.transportcommon.export.TableExport

/** Share menu entries for a driver's roster. */
private class RosterMenuContent(
    private val driver: BusDriver?,
    private val context: Context,
    private val uiState: BusAssignmentUiState,
    private val labels: RosterLabels,
    private val busWord: String,
    private val rosterCols: List<String>,
    private val shareMenu: MutableState<Boolean>,
) {
    /**
     * This is an extension on ColumnScope, so it can only be called from a column-shaped content
     * block, such as a dropdown menu's content.
     */
    @Composable
    fun ColumnScope.Content() {
        // Share the roster as text.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.roster_share_whatsapp)) },
            onClick = {
            shareMenu.value = false
            driver?.let { d ->
                BusRosterExport.shareText(context, d, uiState.schoolName, uiState.visibleRoster, labels)
            }
        },
            leadingIcon = { Icon(Icons.Filled.Send, null) },
        )
        // Print the roster as a table.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.roster_print_table)) },
            onClick = {
            shareMenu.value = false
            driver?.let { d ->
                runCatching {
                    // The subtitle uses listOfNotNull to skip null parts. For example, school
                    // "North", bus 7, no plate and one phone "555" give "North  ·  Bus 7  ·  555"
                    // when busWord is "Bus". Each row holds name, class line, code, neighborhood
                    // and phone in that order. A missing code, neighborhood or phone becomes an
                    // empty string, so every row keeps five cells.
                    TableExport.print(
                        context,
                        ExportTable(
                            title = d.name,
                            // School · bus/plate · both driver phones.
                            subtitle = listOfNotNull(
                                uiState.schoolName,
                                d.busNumber?.let { "$busWord $it" },
                                d.plateNumber,
                                d.phone1, d.phone2,
                            ).joinToString("  ·  "),
                            columns = rosterCols,
                            rows = uiState.visibleRoster.map { s ->
                                listOf(s.name, s.classLine, s.code ?: "", s.neighborhood ?: "", s.phone ?: "")
                            },
                        )
                    )
                }.onFailure {
                    // The toast shows the exception's message, or the fixed fallback text when the
                    // exception has no message.
                    Toast.makeText(
                        context,
                        it.message ?: "Print failed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        },
            leadingIcon = { Icon(Icons.Filled.Print, null) },
        )
        // Spreadsheet: CSV export of the roster.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.roster_share_spreadsheet)) },
            onClick = {
            shareMenu.value = false
            driver?.let { d ->
                runCatching { BusRosterExport.shareCsv(context, d, uiState.schoolName, uiState.visibleRoster, labels) }
                    .onFailure { Toast.makeText(context, it.message ?: "Export failed", Toast.LENGTH_SHORT).show() }
            }
        },
            leadingIcon = { Icon(Icons.Filled.ScreenShare, null) },
        )
    }
}
