/*
 * Shows a bottom sheet that offers to open or share a PDF file. Both options go through openPdf,
 * which turns the file into a content URI with the app's FileProvider and starts a viewer or a
 * share chooser. Each action calls onFailed first when openPdf returns false, then always calls
 * onDismiss.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.io.File

val PdfRed = Color(0xFFE53935)

@Composable
fun PdfAction(vector: ImageVector, label: String, onClick: () -> Unit) {
    // Clip comes before clickable so the ripple stays inside the rounded shape, and padding comes
    // after it so the whole padded row responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null, so accessibility services announce only the label text
        // next to the icon.
        Icon(vector, null, Modifier.size(22.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(14.dp))
        Text(label, color = extended.inkStrong, fontSize = 16.sp)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsPdfSheet(file: File, onDismiss: () -> Unit, onFailed: () -> Unit) {
    val ctx = LocalContext.current
    // The title is resolved once and used both as the sheet heading and as the share chooser
    // title.
    val shareTitle = tr("studentreports.pdf_share", "Share")
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = extended.cardElevated,
    ) {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 8.dp)) {
            Text(
                shareTitle,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = extended.inkStrong,
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp),
            )
            PdfAction(
                Icons.Default.PictureAsPdf,
                tr("studentreports.pdf_open", "Open PDF")
            ) {
                // A failed launch is reported through onFailed, and the sheet closes whether or
                // not the launch worked.
                if (!openPdf(ctx, file, false, shareTitle)) onFailed()
                onDismiss()
            }
            PdfAction(
                Icons.Default.Share,
                tr("studentreports.pdf_share_file", "Share file")
            ) {
                // Same flow as opening, but share is true, so openPdf builds an ACTION_SEND intent
                // instead of ACTION_VIEW.
                if (!openPdf(ctx, file, true, shareTitle)) onFailed()
                onDismiss()
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/** Opens the PDF in a viewer, or in the share chooser when [share] is set; returns whether an activity was started. */
private fun openPdf(
    ctx: Context,
    file: File,
    share: Boolean,
    chooserTitle: String,
): Boolean {
    // getUriForFile throws when the file lies outside the provider's configured paths or the
    // authority does not match. runCatching turns any such failure into false before anything is
    // started.
    val uri = runCatching {
        FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
    }.getOrNull() ?: return false
    // Both intents grant read permission on the content URI, because otherwise the receiving app
    // cannot read the private file.
    val intent = if (share) Intent(Intent.ACTION_SEND).apply {
        type = "application/pdf"; putExtra(Intent.EXTRA_STREAM, uri); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/pdf"); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    return runCatching {
        // Only sharing passes a chooser title. NEW_TASK lets this start from a non-Activity
        // context, and any exception from startActivity turns into false.
        ctx.startActivity(Intent.createChooser(intent, if (share) chooserTitle else null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.isSuccess
}
