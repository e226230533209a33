/*
 * Runs one action picked by an integer code on a text value. Most codes dial a number, show a
 * toast, open a link or message app, or copy the text. Code 6 instead returns a host name from the
 * video cache, and every other code returns Unit. Two secondary constructors fix the code to 16 or
 * 5.
 */
package com.ralvavik.school.features.problems

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import com.ralvavik.school.core.media.VideoCache
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.features.classchat.presentation.open
import com.ralvavik.school.features.classchat.presentation.waNumber
import com.ralvavik.school.features.transportcommon.presentation.dial
import com.ralvavik.school.features.unpaidinstallments.presentation.dial as dialUnpaid
import com.google.common.base.Charsets

class AppProblemsScreenAction(
    val classId: Int,
    val context: Context,
    val text: String?
) : () -> Any? {

    /**
     * Fixes code 16, which dials through the unpaid-installments helper and does nothing when the
     * text is null.
     */
    constructor(context: Context, text: String?) : this(16, context, text)

    /**
     * Fixes code 5, which opens the text as a URL in a new task.
     */
    constructor(scope: ColumnScope, context: Context, text: String?) : this(5, context, text)

    override fun invoke(): Any? {
        val text = this.text
        when (classId) {
            0 -> {
                // Code 0 schedules a problem-log send with a zero argument before showing the
                // text.
                ProblemLog.scheduleSend(0L)
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
            // Branches that use text!! throw on null text; only the toast, clipboard and code 16
            // branches accept null.
            1 -> dial(context, text!!)
            2 -> dial(context, text!!)
            // Any failure, such as a missing dialer, is caught and dropped, and the method still
            // returns Unit.
            3 -> runCatching {
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text!!)))
            }
            4 -> Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            5 -> runCatching {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(text!!)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            // Only this branch returns a value: the host, or null if any step throws.
            6 -> return runCatching {
                val cache = VideoCache.cache(context)
                // The cache key is the URL without query and fragment
                val end = text!!.indexOfAny(charArrayOf('?', '#'))
                val key = if (end >= 0) text.substring(0, end) else text
                // "exo_redir" holds the URL the cached request was redirected to
                val redirect = cache.getContentMetadata(key).get("exo_redir", null as ByteArray?)
                    ?.let { String(it, Charsets.UTF_8) }
                val uri = redirect?.let { Uri.parse(it) }
                // If no redirect is stored, the host comes from the text itself, for example
                // "a.com".
                uri?.host ?: Uri.parse(text).host
            }.getOrNull()
            7 -> open(context, "https://wa.me/" + waNumber(text!!), Intent.ACTION_VIEW)
            8 -> open(context, "mailto:$text", Intent.ACTION_SENDTO)
            9 -> Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            10 -> (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("code", text))
            11 -> dial(context, text!!)
            // Strips everything except digits and '+', so "+1 (23) 45-6" dials "+123456".
            12 -> dial(context, text!!.filter { it.isDigit() || it == '+' })
            13 -> dial(context, text!!)
            14 -> dial(context, text!!)
            15 -> Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            16 -> if (text != null) {
                dialUnpaid(context, text)
            }
            else -> Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }
        return Unit
    }
}
