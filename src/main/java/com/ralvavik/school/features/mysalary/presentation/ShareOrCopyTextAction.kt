/*
 * Runs one of two text actions when invoked. With classIndex 0 it opens a share chooser for the
 * text; with any other index it puts the text on the clipboard and shows message as a short toast.
 * The three-argument constructor selects sharing.
 */
package com.ralvavik.school.features.mysalary.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast

// Shares the text (classIndex 0) or copies it to the clipboard and shows a toast.
class ShareOrCopyTextAction(
    private val context: Context,
    private val text: String,
    private val message: String,
    classIndex: Int) : Function0<Unit> {
    private val classIndex: Int

    constructor(
        context: Context,
        text: String,
        value: String,
    ) : this(context, text, value, 0)

    init {
        this.classIndex = classIndex
    }

    override fun invoke() {
        when (classIndex) {
            0 -> {
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                // message is the chooser title here and the toast message in the copy
                // branches.
                context.startActivity(Intent.createChooser(intent, message))
            }
            1 -> {
                // as? yields null if the service is missing or of another type. The copy is then
                // skipped, but the toast below still shows.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // The clip label is always "phone", whatever the text holds.
                clipboard?.setPrimaryClip(ClipData.newPlainText("phone", text))
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(ClipData.newPlainText("phone", text))
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
