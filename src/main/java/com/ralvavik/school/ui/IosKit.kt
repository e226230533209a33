@file:JvmName("IosKitKt")

package com.ralvavik.school.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBackIos
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.ui.theme.extended
import com.ralvavik.school.ui.theme.iosPageBg

// iOS system accents shared by the grouped-list screens.
val IosBlue = Color(0xFF007AFF)
val IosGreen = Color(0xFF34C759)
val IosOrange = Color(0xFFFF9500)
val IosRed = Color(0xFFFF3B30)
val IosGold = Color(0xFFD4AF37)

/** Full-screen page on the grouped background (or [background] when given). */
@Composable
fun IosPage(background: Color? = null, content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize().background(background ?: iosPageBg()), content = content)
}

/** Rounded card; clickable when [onClick] is set. */
@Composable
fun IosCard(
    modifier: Modifier = Modifier,
    radius: Dp = 22.dp,
    padding: Dp = 0.dp,
    onClick: (() -> Unit)? = null,
    elevation: Dp = 1.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(radius)
    Surface(
        modifier = modifier.fillMaxWidth().clip(shape).then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = shape,
        color = extended.cardElevated,
        shadowElevation = elevation,
    ) {
        Column(Modifier.padding(padding), content = content)
    }
}

/** Screen header: back button, title with subtitle, optional refresh button. */
@Composable
fun IosHeader(
    title: String,
    subtitle: String?,
    onBack: () -> Unit,
    onRefresh: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val c = extended
    Row(modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IosRoundButton(Icons.AutoMirrored.Rounded.ArrowBackIos, onBack)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(title, color = c.inkStrong, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (!subtitle.isNullOrBlank()) Text(subtitle, color = c.inkSub, fontSize = 13.sp, maxLines = 1)
        }
        if (onRefresh != null) IosRoundButton(Icons.Rounded.Refresh, onRefresh)
    }
}

/** Round icon button on the card colour. */
@Composable
fun IosRoundButton(icon: ImageVector, onClick: () -> Unit, size: Dp = 40.dp, iconSize: Dp = 20.dp) {
    val c = extended
    Box(
        Modifier.size(size).clip(CircleShape).background(c.cardElevated).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, Modifier.size(iconSize), tint = c.inkStrong) }
}

/** Capsule label in [color], with an optional leading icon. */
@Composable
fun IosPill(text: String, color: Color, icon: ImageVector? = null, iconSize: Dp = 12.dp) {
    Row(
        Modifier.clip(RoundedCornerShape(50)).background(color.copy(alpha = 0.14f)).padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, null, Modifier.size(iconSize), tint = color)
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Segmented control; [onSelect] gets the tapped index. */
@Composable
fun IosSegmented(options: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    val c = extended
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(c.cardMuted).padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        options.forEachIndexed { i, label ->
            val on = i == selected
            Box(
                Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                    .background(if (on) c.cardElevated else Color.Transparent)
                    .clickable { onSelect(i) }.padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) { Text(label, color = if (on) c.inkStrong else c.inkSub, fontSize = 14.sp, fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal) }
        }
    }
}

/** Upper-case section title of a grouped list with the item count. */
@Composable
fun IosSectionHeader(title: String, count: Int) {
    val c = extended
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = c.inkSub, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Text("$count", color = c.inkHint, fontSize = 13.sp)
    }
}
