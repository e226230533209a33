/*
 * Renders a load-failure message with a tappable Retry label, both centred in a column. It also
 * provides two top bars that pass the glass colours and back callback to zzb.TopBar. Each string
 * is looked up through tr by key, with English text alongside. Colours come from the supplied
 * GlassColors, except the white label text.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.tr
import com.google.android.gms.dynamite.zzb

@Composable
fun RetryCardContent(glassColors: GlassColors, onRetry: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            tr("cp.load_failed", "Could not load. Check the connection and try again."),
            color = glassColors.muted,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        // Modifier order matters here. Clipping before background gives the blue fill rounded
        // corners, which is why background can use RectangleShape. Placing clickable before
        // padding makes the whole padded pill tappable, not just the text.
        Text(
            tr("cp.retry", "Retry"),
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(glassColors.blue, RectangleShape)
                .clickable(onClick = onRetry)
                .padding(horizontal = 22.dp, vertical = 9.dp),
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun HeadOfDepartmentTopBar(glassColors: GlassColors, onBack: () -> Unit) {
    // Passes an explicit translated title, whereas DefaultTopBar leaves the title argument out.
    zzb.TopBar(glassColors, onBack, tr("hf.title", "Head of department"))
}

// Top bar with the default title.
@Composable
fun DefaultTopBar(glassColors: GlassColors, onBack: () -> Unit) {
    zzb.TopBar(glassColors, onBack)
}
