/*
 * Shows a list of certificate PDFs from the state of CertificatesViewModel. The screen shows a
 * spinner while nothing is loaded and an error block whenever errorCode is set. Otherwise it shows
 * a totals card, a section header and one card per certificate. The internal composables supply
 * those pieces, such as the delayed entry animation, the error text chosen by code and the card
 * layout. openPdf resolves a relative path against ApiConfig.BASE_URL and hands the result to
 * another app to view.
 */
package com.ralvavik.school.features.certificates.presentation

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ralvavik.school.ui.IosRoundButton
import kotlinx.coroutines.delay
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
    // The State object is kept alongside its delegated value, so the item composables get the
    // holder itself and read the current value when they compose.
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val context = LocalContext.current
    IosPage {
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp)) {
            item { CertificatesTopBarItem(onBack, viewModel, stateHolder) }
            // When viewingFor is non-null, its name appears as a line under the top bar.
            viewModel.viewingFor?.let { name -> item { Text(name, Modifier.padding(horizontal = 20.dp), color = extended.inkSub) } }
            when {
                // The spinner shows only while loading with nothing listed yet.
                state.loading && state.items.isEmpty() -> item {
                    Box(Modifier.fillMaxWidth().padding(48.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                // errorCode is checked before the list, so any error replaces the whole list even
                // when items are loaded.
                state.errorCode != null -> item { CertificatesErrorItem(viewModel, stateHolder) }
                else -> {
                    item { CertificatesHeroItem(stateHolder) }
                    item { CertificatesSectionItem(stateHolder) }
                    // An empty list still keeps the hero and section header, followed by the "No
                    // certificates yet." text.
                    if (state.items.isEmpty()) item {
                        Text(tr("certificates.empty", "No certificates yet."), Modifier.padding(20.dp), color = extended.inkSub)
                    }
                    // Only indexes are handed to the items, and each item looks up its certificate
                    // through stateHolder.
                    items(state.items.size) { i -> CertificatesCertificateItem(i, stateHolder, context) }
                }
            }
        }
    }
}

/** Fades and lifts a section in, [index] steps of [stepMs] after the screen opens. */
@Composable
internal fun StaggerIn(index: Int, stepMs: Int = 40, content: @Composable () -> Unit) {
    // shown starts false and becomes true only after the delay below.
    var shown by remember { mutableStateOf(false) }
    // The effect runs once while the item stays composed, waiting index × stepMs; index 3 at the
    // default 40 ms waits 120 ms.
    LaunchedEffect(Unit) { delay(index.toLong() * stepMs); shown = true }
    // The content fades in while sliding up from a quarter of its own height below.
    AnimatedVisibility(shown, enter = fadeIn() + slideInVertically { it / 4 }) { content() }
}

@Composable
internal fun HeroCard(total: Int, modifier: Modifier = Modifier) {
    IosCard(modifier, padding = 16.dp) {
        Text(tr("certificates.hero", "Certificates"), color = extended.inkSub, fontSize = 13.sp)
        Text("$total", color = extended.inkStrong, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun SectionHeader(label: String, total: Int) = IosSectionHeader(label, total)

/**
 * The subtitle "Refreshing…" shows only while isRefreshing is true, and otherwise it is null.
 */
@Composable
internal fun TopBar(isRefreshing: Boolean, onBack: () -> Unit, onRefresh: () -> Unit) = IosHeader(
    tr("certificates.title", "Certificates"),
    if (isRefreshing) tr("common.refreshing", "Refreshing…") else null,
    onBack, onRefresh,
)

/**
 * Turns an error code into the message of a retryable error state.
 */
@Composable
internal fun ErrorBlock(errorCode: ErrorCode, onRetry: () -> Unit) = ErrorState(
    message = when (errorCode) {
        // NO_USER and NO_INTERNET get their own messages, and every other code gets the generic
        // server message.
        ErrorCode.NO_USER -> tr("certificates.err_no_user", "Please sign in again.")
        ErrorCode.NO_INTERNET -> tr("certificates.err_no_internet", "No internet connection.")
        else -> tr("certificates.err_server", "The certificates could not be loaded.")
    },
    onRetry = onRetry,
)

/**
 * Draws one certificate as a tappable card that calls onOpen. The card shows idx before the file
 * name, so the caller picks the numbering, for example "2. report.pdf".
 */
@Composable
internal fun CertificateCard(certificate: Certificate, idx: Int, onOpen: () -> Unit, modifier: Modifier = Modifier) {
    val c = certificate
    val ext = extended
    IosCard(modifier, padding = 14.dp, onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.PictureAsPdf, null, tint = IosRed)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text("$idx. ${c.fileName}", color = ext.inkStrong, fontWeight = FontWeight.SemiBold, maxLines = 2)
                // The date part is the first ten characters of modifiedAt and is dropped when
                // null. Size uses integer division, so 1536 bytes shows "1 KB" and anything under
                // 1024 bytes shows "0 KB".
                Text(listOfNotNull(c.modifiedAt?.take(10), "${c.sizeBytes / 1024} KB").joinToString(" · "), color = ext.inkSub, fontSize = 12.sp)
            }
        }
    }
}

/** Opens the certificate PDF (a server path or a full address) in the device's viewer. */
internal fun openPdf(context: Context, pdfUrl: String) {
    // A value starting with "http" is used as it is, which also covers https. Otherwise slashes
    // are trimmed on both sides so exactly one sits between the base and the path, whether or not
    // either side already had one.
    val url = if (pdfUrl.startsWith("http")) pdfUrl else ApiConfig.BASE_URL.trimEnd('/') + "/" + pdfUrl.trimStart('/')
    // Any exception from startActivity, such as when no app can view the address, is caught and
    // dropped, so the tap does nothing.
    runCatching {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context is not an Activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
