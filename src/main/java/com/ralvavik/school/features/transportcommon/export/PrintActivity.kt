package com.ralvavik.school.features.transportcommon.export

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

/**
 * Prints HTML by opening Android's system print dialog from a small Activity that renders the
 * page in a WebView and finishes once the dialog has closed.
 */
class PrintActivity : Activity() {

    /**
     * The HTML and name are handed over in static fields, not Intent extras. start() sets them
     * before launching, and onCreate reads them.
     */
    companion object {
        private var held: WebView? = null
        private var pendingHtml: String? = null
        private var pendingName: String = "document"
        fun start(ctx: Context, name: String, html: String) {
            pendingHtml = html; pendingName = name
            // NEW_TASK lets start() be called with a non-Activity context.
            ctx.startActivity(Intent(ctx, PrintActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val html = pendingHtml
        val name = pendingName
        // If no HTML is pending, for example because the page was already handed over, the
        // activity closes at once.
        if (html == null) { finish(); return }
        val wv = WebView(this)
        wv.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // If the print dialog cannot be opened, a short message is shown and the activity
                // finishes at once.
                runCatching {
                    val pm = getSystemService(Context.PRINT_SERVICE) as PrintManager
                    pm.print(name, view.createPrintDocumentAdapter(name),
                        PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape()).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build())
                }.onFailure {
                    Toast.makeText(this@PrintActivity, "Printing is not available", Toast.LENGTH_SHORT).show()
                    held = null; finish()
                }
                // Finish on the next resume, i.e. once the print dialog has closed.
                handedOver = true; clear()
            }
        }
        held = wv // keep a strong reference while the page renders
        wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
    /**
     * This is set only in onPageFinished, so the first onResume after launch does not finish the
     * activity.
     */
    private var handedOver = false

    override fun onResume() {
        super.onResume()
        // Clearing held releases the WebView before the activity goes away.
        if (handedOver) { held = null; finish() }
    }

    override fun onDestroy() {
        if (held?.context === this) held = null
        super.onDestroy()
    }

    private fun clear() { pendingHtml = null }
}
