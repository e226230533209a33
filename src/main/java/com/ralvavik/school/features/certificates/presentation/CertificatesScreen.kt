package com.ralvavik.school.features.certificates.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.certificates.domain.model.Certificate
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRed
import com.ralvavik.school.ui.IosSectionHeader
import com.ralvavik.school.ui.theme.extended

/** The certificates of the signed-in student, or of the student picked in unpaid installments. */
@Composable
fun CertificatesScreen(
    onBack: () -> Unit,
    viewModel: CertificatesViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    IosPage {
        Column(Modifier.fillMaxSize()) {
            IosHeader(tr("certificates.title", "Certificates"), viewModel.viewingFor, onBack, viewModel::refresh)
            when {
                state.loading && state.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                state.errorCode != null -> ErrorState(
                    message = state.errorRaw ?: when (state.errorCode!!) {
                        ErrorCode.NO_USER -> tr("certificates.err_no_user", "Please sign in again.")
                        ErrorCode.NO_INTERNET -> tr("certificates.err_no_internet", "No internet connection.")
                        else -> tr("certificates.err_server", "The certificates could not be loaded.")
                    },
                    modifier = Modifier.fillMaxSize(),
                    onRetry = viewModel::refresh,
                )
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item { IosSectionHeader(tr("certificates.section_my", "MY CERTIFICATES"), state.items.size) }
                    if (state.items.isEmpty()) item {
                        Text(tr("certificates.empty", "No certificates yet."), Modifier.padding(16.dp), color = extended.inkSub)
                    }
                    itemsIndexed(state.items) { i, c -> CertificateRow(c, i + 1) { openPdf(context, c.pdfUrl) } }
                }
            }
        }
    }
}

@Composable
private fun CertificateRow(c: Certificate, idx: Int, onOpen: () -> Unit) {
    val ext = extended
    IosCard(padding = 14.dp, onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.PictureAsPdf, null, tint = IosRed)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text("$idx. ${c.fileName}", color = ext.inkStrong, fontWeight = FontWeight.SemiBold, maxLines = 2)
                Text(listOfNotNull(c.modifiedAt?.take(10), "${c.sizeBytes / 1024} KB").joinToString(" · "), color = ext.inkSub, fontSize = 12.sp)
            }
        }
    }
}

/** Opens the certificate PDF (a server path or a full address) in the device's viewer. */
private fun openPdf(context: Context, pdfUrl: String) {
    val url = if (pdfUrl.startsWith("http")) pdfUrl else ApiConfig.BASE_URL.trimEnd('/') + "/" + pdfUrl.trimStart('/')
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
