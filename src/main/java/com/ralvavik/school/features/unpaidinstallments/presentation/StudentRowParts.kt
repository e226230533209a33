package com.ralvavik.school.features.unpaidinstallments.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.ui.theme.extended

/** A small labelled value (code, user, password) tinted with [color]. */
@Composable
internal fun CodePill(icon: ImageVector, label: String, value: String, color: Color, modifier: Modifier) {
    Row(
        modifier.clip(RoundedCornerShape(10.dp)).background(color.copy(alpha = 0.10f)).padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(13.dp), tint = color)
        Spacer(Modifier.width(5.dp))
        Column {
            Text(label, color = color.copy(alpha = 0.8f), fontSize = 9.5.sp, maxLines = 1)
            Text(value, color = extended.inkStrong, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** One labelled phone number; a tap hands the number to [onContact]. Shows a dash when blank. */
@Composable
internal fun PhoneRow(label: String, phone: String, color: Color, onContact: (String) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable(enabled = phone.isNotBlank()) { onContact(phone.normalizePhone()) }
            .padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = extended.inkSub, fontSize = 12.sp, maxLines = 1)
        Text(phone.ifBlank { "—" }, color = if (phone.isBlank()) extended.inkHint else color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** A round contact action with its label below. */
@Composable
internal fun ActionBtn(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Column(Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            Modifier.size(38.dp).clip(RoundedCornerShape(19.dp)).background(color.copy(alpha = 0.13f)).border(1.dp, color.copy(alpha = 0.3f), RoundedCornerShape(19.dp)),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) { Icon(icon, null, Modifier.size(17.dp), tint = color) }
        Text(label, color = color, fontSize = 10.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/** Opens [url] with whatever app handles it; failures (no handler) are ignored. */
internal fun open(ctx: Context, url: String) {
    runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** Digits in international form: "0770 123 4567" → "+9647701234567", "00964…" → "+964…". */
internal fun String.normalizePhone(): String {
    val digits = filter { it.isDigit() }
    return when {
        digits.startsWith("00") -> "+" + digits.drop(2)
        digits.startsWith("964") -> "+$digits"
        digits.startsWith("0") -> "+964" + digits.drop(1)
        else -> digits
    }
}

/** The text sent to a family: the student's name, code and login, and the balance when money may be shown. */
internal fun buildStudentCredentialsMessage(s: UnpaidInstallment, showMoney: Boolean): String = listOfNotNull(
    s.fullName,
    "${TrGlobal.text("unpaid.code_external", "Code")}: ${s.externalCode}".takeIf { s.externalCode.isNotBlank() },
    "${TrGlobal.text("unpaid.code_user", "User")}: ${s.userCode}",
    "${TrGlobal.text("unpaid.code_password", "Pass")}: ${s.password}",
    "${TrGlobal.text("unpaid.balance", "Balance")}: ${s.balance}".takeIf { showMoney && s.balance.isNotBlank() },
).joinToString("\n")
