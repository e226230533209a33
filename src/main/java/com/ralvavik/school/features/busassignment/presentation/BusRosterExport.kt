/*
 * Turns one driver's roster into a shareable export and hands it to the Android share chooser. The
 * export is either plain text placed in the intent, or a CSV file written to the app cache and
 * exposed through a FileProvider URI. Both paths take their headings from RosterLabels and number
 * the rows from 1 in the order given.
 */
package com.ralvavik.school.features.busassignment.presentation

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.busassignment.domain.model.RosterStudent
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Builds the roster text/CSV and fires the system share sheet. */
object BusRosterExport {

    /** Share as plain text (message apps, notes). */
    fun shareText(
        ctx: Context,
        driver: BusDriver,
        school: String,
        rows: List<RosterStudent>,
        l: RosterLabels,
    ) {
        // The header holds the driver name with an optional bus number, then the school if it is
        // not blank, then the first phone, then a blank line before the numbered rows.
        val text = buildString {
            append("\uD83D\uDE8C ").append(driver.name)
            driver.busNumber?.let { append(" — ").append(l.bus).append(' ').append(it) }
            append('\n')
            if (school.isNotBlank()) append(school).append('\n')
            driver.phone1?.let { append("\uD83D\uDCDE ").append(it).append('\n') }
            append('\n')
            // Each row is "n. name", followed by the class in parentheses when it is not blank and
            // by the neighborhood and phone when present, e.g. "1. Name (7-A) — Area".
            rows.forEachIndexed { i, r ->
                append(i + 1).append(". ").append(r.name)
                if (r.classLine.isNotBlank()) append(" (").append(r.classLine).append(')')
                r.neighborhood?.let { append(" — ").append(it) }
                r.phone?.let { append(" — ").append(it) }
                append('\n')
            }
        }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text.trimEnd())
        }
        ctx.startActivity(Intent.createChooser(send, l.shareTitle))
    }

    /**
     * Quotes a cell only when it holds a comma, quote or newline, doubling any inner quotes, so
     * a"b becomes "a""b"; a null value becomes an empty cell.
     */
    private fun csvCell(s: String?): String {
        val v = s.orEmpty()
        return if (v.contains(',') || v.contains('"') || v.contains('\n'))
            "\"" + v.replace("\"", "\"\"") + "\"" else v
    }

    /** Share as CSV via a FileProvider file (opens in spreadsheet apps). Starts with a UTF-8 BOM
     *  so spreadsheet apps detect the encoding. */
    @Throws(IOException::class)
    fun shareCsv(
        ctx: Context,
        driver: BusDriver,
        school: String,
        rows: List<RosterStudent>,
        l: RosterLabels,
    ) {
        // The CSV has label/value rows for driver, bus and school, a blank line, a header row,
        // then one row per student with its 1-based index.
        val csv = buildString {
            append(csvCell(l.driver)).append(',').append(csvCell(driver.name)).append('\n')
            driver.busNumber?.let { append(csvCell(l.bus)).append(',').append(csvCell(it)).append('\n') }
            if (school.isNotBlank())
                append(csvCell(l.school)).append(',').append(csvCell(school)).append('\n')
            append('\n')
            append("#,").append(csvCell(l.name)).append(',').append(csvCell(l.cls)).append(',')
                .append(csvCell(l.area)).append(',').append(csvCell(l.phone)).append(',')
                .append(csvCell(l.code)).append('\n')
            rows.forEachIndexed { i, r ->
                append(i + 1).append(',').append(csvCell(r.name)).append(',')
                    .append(csvCell(r.classLine)).append(',')
                    .append(csvCell(r.neighborhood)).append(',').append(csvCell(r.phone))
                    .append(',').append(csvCell(r.code)).append('\n')
            }
        }
        val dir = File(ctx.cacheDir, "exports").apply { mkdirs() }
        // Each run of characters that are invalid in file names, or of whitespace, becomes a
        // single underscore, and the name is cut to 40 characters; e.g. "A B/C" becomes "A_B_C".
        val safeName = driver.name.replace(Regex("""[\\/:*?"<>|\s]+"""), "_").take(40)
        val ts = SimpleDateFormat("yyyy-MM-dd_HHmm", Locale.US).format(Date())
        // When there is no bus number the driver id is used instead; exports made within the same
        // minute get the same file name and reuse that file.
        val safeBus = "${driver.busNumber ?: driver.id}".replace(Regex("""[\\/:*?"<>|\s]+"""), "_")
        val file = File(dir, "Bus_${safeBus}_${safeName}_$ts.csv")
        file.outputStream().use { out ->
            out.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
            out.write(csv.toByteArray(Charsets.UTF_8))
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider" whose shared paths include this cache folder, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, file.name)
            // Lets the app chosen from the share sheet read the content URI, which it could not
            // open otherwise.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(Intent.createChooser(send, l.shareTitle))
    }
}
