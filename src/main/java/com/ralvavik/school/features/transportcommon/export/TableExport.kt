/*
 * Turns an ExportTable into either a printable HTML page or a shared CSV file. html builds a
 * right-to-left page with a header row that repeats on each page, and print passes that page to
 * PrintActivity under a filename-safe title. shareCsv writes the same rows into the cache's
 * exports folder and offers them through a FileProvider URI in a chooser. Both outputs add a
 * leading column that numbers rows from 1.
 */
package com.ralvavik.school.features.transportcommon.export

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TableExport {

    /**
     * stamp is shown on the printed page, while fileStamp leaves out spaces and colons so it can
     * sit inside a filename.
     */
    private fun stamp(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())
    private fun fileStamp(): String = SimpleDateFormat("yyyy-MM-dd_HHmm", Locale.US).format(Date())

    // ── Print / PDF ─────────────────────────────────────────────────────────────

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    fun html(t: ExportTable): String {
        val sb = StringBuilder()
        sb.append("<!doctype html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><style>")
        sb.append("@page{size:A4 landscape;margin:10mm}")
        sb.append("*{box-sizing:border-box}body{font-family:sans-serif;color:#111;margin:0}")
        sb.append("h1{font-size:17pt;margin:0 0 2pt}.sub{font-size:10pt;color:#555;margin:0 0 2pt}.meta{font-size:8.5pt;color:#888;margin:0 0 10pt}")
        sb.append("table{width:100%;border-collapse:collapse;font-size:9.5pt}")
        sb.append("thead{display:table-header-group}tr{page-break-inside:avoid}")   // re-header every page; never split a row
        sb.append("th{background:#f0f0f4;text-align:right;padding:6pt 5pt;border:0.5pt solid #ccc;font-size:9pt}")
        sb.append("td{padding:5pt;border:0.5pt solid #ddd;vertical-align:top}")
        sb.append("tbody tr:nth-child(even){background:#fafafa}")
        sb.append("td.n{text-align:center;color:#666;width:26pt}")
        sb.append("</style></head><body>")
        sb.append("<h1>").append(esc(t.title)).append("</h1>")
        t.subtitle?.takeIf { it.isNotBlank() }?.let { sb.append("<p class=\"sub\">").append(esc(it)).append("</p>") }
        // The meta line holds the current time and then just the row count, so five rows print as
        // the stamp, a middle dot and 5.
        sb.append("<p class=\"meta\">").append(esc(stamp())).append("  \u00b7  ").append(t.rows.size).append("</p>")
        sb.append("<table><thead><tr><th class=\"n\">#</th>")
        t.columns.forEach { sb.append("<th>").append(esc(it)).append("</th>") }
        sb.append("</tr></thead><tbody>")
        // The index is shifted by one, so the first row shows as 1 and lines up with the "#"
        // header cell.
        t.rows.forEachIndexed { i, row ->
            sb.append("<tr><td class=\"n\">").append(i + 1).append("</td>")
            row.forEach { sb.append("<td>").append(esc(it)).append("</td>") }
            sb.append("</tr>")
        }
        sb.append("</tbody></table></body></html>")
        return sb.toString()
    }

    /** Hands the table to the system print dialog through [PrintActivity]. */
    fun print(ctx: Context, t: ExportTable) {
        // Characters from this set become underscores, so a title "A/B" gives the job name "A_B".
        val safe = t.title.replace(Regex("[\\/:*?\"<>|]"), "_")
        PrintActivity.start(ctx, safe, html(t))
    }

    // ── CSV ─────────────────────────────────────────────────────────────────────

    private fun csvCell(s: String): String =
        if (s.any { it == ',' || it == '"' || it == '\n' }) "\"" + s.replace("\"", "\"\"") + "\"" else s

    /** Writes a UTF-8 (BOM) CSV to the cache and opens the share sheet. [baseName] is the file prefix. */
    @Throws(IOException::class)
    fun shareCsv(ctx: Context, t: ExportTable, baseName: String) {
        // The byte order mark lets spreadsheet apps detect UTF-8, and the leading "#" header
        // matches the row numbers added below.
        val sb = StringBuilder("\uFEFF#,")                       // BOM
        sb.append(t.columns.joinToString(",") { csvCell(it) }).append("\r\n")
        // Cells holding a comma, quote or newline are quoted with inner quotes doubled, so a"b is
        // written as "a""b", and every line ends in CRLF.
        t.rows.forEachIndexed { i, row -> sb.append(i + 1).append(',').append(row.joinToString(",") { csvCell(it) }).append("\r\n") }
        val dir = File(ctx.cacheDir, "exports").apply { mkdirs() }
        // Whitespace is also replaced here, so "Bus list" gives a file named Bus_list_ followed by
        // the stamp.
        val safeBase = baseName.replace(Regex("[\\\\/:*?\"<>|\\s]"), "_")
        val file = File(dir, "${safeBase}_${fileStamp()}.csv")
        file.writeText(sb.toString(), Charsets.UTF_8)
        // The authority must match a declared FileProvider that shares this folder, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, t.title)
            // The read grant lets the chosen app open the cached file through the URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(Intent.createChooser(send, t.title))
    }
}
