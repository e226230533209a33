/*
 * Draws the header row of the class absences list: a back button, a title with the class count
 * under it, an optional small spinner and a refresh button. It reads ClassAbsencesUiState through
 * the passed State on each composition, so changes to classCount, loading or rows recompose it.
 * Back navigation is left to the caller's onBack, while refresh goes straight to the view model.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Sınıf devamsızlık listesinin başlık öğesi: geri, başlık, sınıf sayısı,
 * yükleme göstergesi ve yenile.
 */
@Composable
internal fun LazyItemScope.ClassAbsencesHeaderItem(onBack: () -> Unit, scheme: ColorScheme, viewModel: ClassAbsencesViewModel, colors: ExtendedColors, state: State<ClassAbsencesUiState>) {
    Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onBack is passed through unchanged, so what going back means is up to the
                    // caller.
                    CaRound(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
                    Spacer(Modifier.width(10.dp))
                    // weight(1f) lets the title column take all leftover width, which pushes the
                    // spinner and refresh button to the right end.
                    Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
                        Text(
                            tr("permission.classabsences", "Class Absences"),
                            color = colors.inkStrong, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                        )
                        // Joins the label and the count with a middle dot; with the default text
                        // and a classCount of 3 this reads "My classes · 3".
                        Text(
                            "${tr("absences.my_classes", "My classes")} · ${state.value.classCount}",
                            color = colors.inkHint, fontSize = 11.5.sp,
                        )
                    }
                    // The spinner shows only when a load runs while rows are already listed; a
                    // load with an empty list shows no spinner here.
                    if (state.value.loading && state.value.rows.isNotEmpty()) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = scheme.primary, strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                    }
                    // The trailing lambda is CaRound's click action, the same slot that takes
                    // onBack above.
                    CaRound(Icons.Rounded.Refresh) { viewModel.refresh() }
                }
}
