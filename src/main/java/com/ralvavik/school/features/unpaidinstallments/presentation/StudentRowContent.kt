/*
 * Renders the expanded details of one unpaid-installment student inside an animated visibility
 * scope: three code pills, three phone rows, and action cards for calling, messaging,
 * certificates, impersonated login and sending credentials. Everything is derived from the single
 * UnpaidInstallment plus the show/logging flags passed in. Nothing is held in local state. Every
 * tap is forwarded to the caller's lambdas (onContact, onOpenCerts, onLoginAsAsk) or launched
 * directly as an outside intent through dial, open or a share chooser. The blank checks on codes
 * and phones decide both what text appears and which cards are enabled.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.Login
import androidx.compose.material.icons.rounded.Password
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.transportcommon.presentation.dial
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

// Expanded content of a student row: codes, phones, contact actions and credential actions.
@Composable
internal fun AnimatedVisibilityScope.StudentRowContent(
    colorScheme: ColorScheme,
    installment: UnpaidInstallment,
    onContact: (String) -> Unit,
    showCerts: Boolean,
    ext: ExtendedColors,
    onOpenCerts: (externalCode: String, fullName: String) -> Unit,
    loggingIn: Boolean,
    onLoginAsAsk: (UnpaidInstallment) -> Unit,
    showMoney: Boolean,
    ctx: Context
) {
    // The 4% primary tint sets the expanded area apart from the row header. Sections stack top to
    // bottom as codes, phones, quick contacts, the certificates/login cards, and the send/share
    // cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorScheme.primary.copy(alpha = 0.04f))
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        // External code + access credentials pills (side-by-side, equal width).
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Each pill gets weight 1f, so the three share the row width equally regardless of
            // text length. A blank value shows "—" so the pill never renders empty; for example,
            // userCode "" appears as "—".
            CodePill(
                icon = Icons.Rounded.Badge,
                label = tr("unpaid.code_external", "Code"),
                value = installment.externalCode.ifBlank { "—" },
                color = colorScheme.primary,
                modifier = Modifier.weight(1f)
            )
            CodePill(
                icon = Icons.Rounded.Key,
                label = tr("unpaid.code_user", "User"),
                value = installment.userCode.ifBlank { "—" },
                color = Color(0xFF7C3AED),
                modifier = Modifier.weight(1f)
            )
            CodePill(
                icon = Icons.Rounded.Password,
                label = tr("unpaid.code_password", "Pass"),
                value = installment.password.ifBlank { "—" },
                color = Color(0xFFEA580C),
                modifier = Modifier.weight(1f)
            )
        }

        // The spacers between sections are fixed heights of 10dp between groups and 4dp between
        // phone rows.
        Spacer(Modifier.height(10.dp))

        // Phone rows
        PhoneRow(tr("unpaid.phone_primary", "Student Mobile"), installment.primaryPhone,
            Color(0xFF16A34A), onContact)
        Spacer(Modifier.height(4.dp))
        // PhoneRow receives the raw number, which may be blank, along with onContact itself. Any
        // handling of empty numbers or taps inside the row is left to PhoneRow.
        PhoneRow(tr("unpaid.phone_secondary", "Father's Mobile"), installment.secondaryPhone,
            colorScheme.primary, onContact)
        Spacer(Modifier.height(4.dp))
        PhoneRow(tr("unpaid.phone_mother", "Mother's Mobile"), installment.motherPhone,
            Color(0xFFDB2777), onContact)

        // Contact actions act on the first non-blank number (primary → secondary → mother).
        // Call dials directly; WhatsApp / Telegram / Viber all go through [onContact].
        Spacer(Modifier.height(10.dp))
        // Example: with primary "", secondary "0555" and mother "0666", contactPhone is "0555". If
        // all three are blank it is null, and the four buttons below still render but their taps
        // do nothing.
        val contactPhone = listOf(
            installment.primaryPhone, installment.secondaryPhone, installment.motherPhone
        ).firstOrNull { it.isNotBlank() }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)) {
            // This local ctx shadows the ctx parameter. The Call button therefore uses the
            // composition's LocalContext, while the send and share cards further down use the
            // parameter.
            val ctx = LocalContext.current
            ActionBtn(Icons.Rounded.Call, tr("unpaid.act_call", "Call"), Color(0xFF16A34A)) {
                if (contactPhone != null) dial(ctx, contactPhone)
            }
            ActionBtn(Icons.Rounded.Chat, tr("unpaid.act_whatsapp", "WhatsApp"), Color(0xFF25D366)) {
                // WhatsApp, Telegram and Viber each pass the same normalized number to onContact,
                // so the callback's argument is identical whichever of the three is tapped.
                if (contactPhone != null) onContact(contactPhone.normalizePhone())
            }
            ActionBtn(Icons.AutoMirrored.Rounded.Send, tr("unpaid.act_telegram", "Telegram"), Color(0xFF2AABEE)) {
                if (contactPhone != null) onContact(contactPhone.normalizePhone())
            }
            ActionBtn(Icons.Rounded.Forum, tr("unpaid.act_viber", "Viber"), Color(0xFF7C3AED)) {
                if (contactPhone != null) onContact(contactPhone.normalizePhone())
            }
        }

        Spacer(Modifier.height(10.dp))

        // Certificates card (enabled when there is an external code) and
        // Login-as card (enabled when user code and password are both set).
        val hasCerts = installment.externalCode.isNotBlank()
        // hasCerts depends only on the external code, so the full name passed along with it may
        // still be blank. Login needs both credentials; a user code with an empty password keeps
        // the card disabled.
        val hasCreds = installment.userCode.isNotBlank() && installment.password.isNotBlank()

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // When showCerts is false only the login card remains, and as the sole weighted child
            // it takes the full row width.
            if (showCerts) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(14.dp))
                        .background(
                            if (hasCerts) Brush.linearGradient(listOf(colorScheme.primary, colorScheme.secondary))
                            else SolidColor(ext.glassFill)
                        )
                        .border(1.dp, if (hasCerts) Color.Transparent else ext.glassBorder,
                            RoundedCornerShape(14.dp))
                        .clickable(enabled = hasCerts) {
                            // The current external code and full name are read at tap time from
                            // the installment this composition received.
                            onOpenCerts(installment.externalCode, installment.fullName)
                        }
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Rounded.Description, null, Modifier.size(15.dp),
                        tint = if (hasCerts) Color.White else ext.inkHint)
                    Spacer(Modifier.width(7.dp))
                    Text(tr("unpaid.act_open_certs", "Certificates"),
                        color = if (hasCerts) Color.White else ext.inkHint,
                        fontSize = 12.5.sp, fontWeight = FontWeight.Bold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            // A disabled card falls back to the glass fill with a visible border. An enabled card
            // drops the border to transparent because the gradient already outlines it.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        if (hasCreds) Brush.linearGradient(listOf(Color(0xFFEA580C), Color(0xFFDB2777)))
                        else SolidColor(ext.glassFill)
                    )
                    .border(1.dp, if (hasCreds) Color.Transparent else ext.glassBorder,
                        RoundedCornerShape(14.dp))
                    .clickable(enabled = hasCreds && !loggingIn) { onLoginAsAsk(installment) }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spinner replaces the icon whenever loggingIn is set, independent of
                // hasCreds, and the label stays in place beside it.
                if (loggingIn) {
                    CircularProgressIndicator(Modifier.size(15.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Rounded.Login, null, Modifier.size(15.dp),
                        tint = if (hasCreds) Color.White else ext.inkHint)
                }
                Spacer(Modifier.width(7.dp))
                Text(tr("unpaid.act_login_as", "Login as"),
                    color = if (hasCreds) Color.White else ext.inkHint,
                    fontSize = 12.5.sp, fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        Spacer(Modifier.height(8.dp))

        // "Send login" opens wa.me with the credentials message for the first non-blank
        // number (secondary → mother → primary); "Share" offers the same message through
        // the system chooser.
        val sendPhone = listOf(
            installment.secondaryPhone, installment.motherPhone, installment.primaryPhone
        ).firstOrNull { it.isNotBlank() }.orEmpty()
        // Sending needs both credentials and some phone. For example, with credentials set but all
        // three phones blank, sendPhone is "" and this card is disabled, while Share below stays
        // enabled because it needs no number.
        val sendEnabled = hasCreds && sendPhone.isNotBlank()
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val waGreen = Color(0xFF25D366)
            val waTeal = Color(0xFF128C7E)
            Row(
                modifier = Modifier
                    .weight(1.35f)
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        if (sendEnabled) Brush.linearGradient(listOf(waGreen, waTeal))
                        else SolidColor(ext.glassFill)
                    )
                    .border(1.dp, if (sendEnabled) Color.Transparent else ext.glassBorder,
                        RoundedCornerShape(14.dp))
                    .clickable(enabled = sendEnabled) {
                        // The message is built at click time with the current showMoney value, so
                        // toggling that flag changes what is sent on the next tap.
                        val msg = buildStudentCredentialsMessage(installment, showMoney)
                        open(ctx, "https://wa.me/" + sendPhone.normalizePhone().removePrefix("+") +
                            "?text=" + Uri.encode(msg))
                    }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Rounded.Chat, null, Modifier.size(15.dp),
                    tint = if (sendEnabled) Color.White else ext.inkHint)
                Spacer(Modifier.width(7.dp))
                Text(tr("unpaid.act_send_creds", "Send login"),
                    color = if (sendEnabled) Color.White else ext.inkHint,
                    fontSize = 12.5.sp, fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (hasCreds) waGreen.copy(alpha = 0.12f) else ext.glassFill)
                    .border(1.dp, if (hasCreds) waGreen.copy(alpha = 0.35f) else ext.glassBorder,
                        RoundedCornerShape(14.dp))
                    .clickable(enabled = hasCreds) {
                        // Share builds the same message as Send login but leaves the choice of app
                        // and recipient to the user.
                        val msg = buildStudentCredentialsMessage(installment, showMoney)
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, msg)
                        }
                        try {
                            // The chooser title is the literal "Share" rather than a tr lookup.
                            // Any Throwable from startActivity, such as no activity to handle the
                            // intent, is caught, so the tap simply has no effect.
                            ctx.startActivity(Intent.createChooser(shareIntent, "Share"))
                        } catch (_: Throwable) { /* no handler */ }
                    }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because this card's background is only a 12% tint rather than a solid gradient,
                // the icon and label use the teal colour instead of white so they stay readable.
                Icon(Icons.Rounded.Share, null, Modifier.size(15.dp),
                    tint = if (hasCreds) waTeal else ext.inkHint)
                Spacer(Modifier.width(7.dp))
                Text(tr("unpaid.act_share", "Share"),
                    color = if (hasCreds) waTeal else ext.inkHint,
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
