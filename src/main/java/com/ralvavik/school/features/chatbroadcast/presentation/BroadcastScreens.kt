/*
 * Holds reusable composable slot contents for the broadcast screens, each stored once as a private
 * top-level lambda so the same instance is passed on every recomposition. The RowScope lambdas
 * match button content slots, the LazyItemScope ones match lazy-list item content, and the plain
 * ones fit slots that take a bare composable. Every visible string goes through tr with a key and
 * an English fallback text.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralvavik.school.localization.tr

private val closeTextButton: @Composable RowScope.() -> Unit = @Composable { Text(tr("common.close", "Close")) }

/**
 * Filling the row width lets the 22dp spinner centre horizontally in the list instead of sitting
 * at the start edge.
 */
private val loadingItem: @Composable LazyItemScope.() -> Unit = @Composable {
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
    }
}

private val onlyClassesLabel: @Composable LazyItemScope.() -> Unit = @Composable { SectionLabel(tr("chat.bc.only_classes", "Only these classes (optional)")) }

private val savedListsLabel: @Composable LazyItemScope.() -> Unit = @Composable { SectionLabel(tr("chat.bc.saved_lists", "Saved lists")) }

/**
 * Fixed ARGB red, independent of the theme's colour scheme, set apart from the other button
 * labels.
 */
private val deleteTextButton: @Composable RowScope.() -> Unit = @Composable { Text(tr("common.delete", "Delete"), color = Color(0xFFE5484D)) }

private val closeTextButtonInList: @Composable RowScope.() -> Unit = @Composable { Text(tr("common.close", "Close")) }

private val saveTextButton: @Composable RowScope.() -> Unit = @Composable { Text(tr("common.save", "Save")) }

private val closeTextButtonDefault: @Composable RowScope.() -> Unit = @Composable { Text(tr("common.close", "Close")) }

private val saveListText: @Composable () -> Unit = @Composable { Text(tr("chat.bc.save_list", "Save this list")) }

private val listNameText: @Composable () -> Unit = @Composable { Text(tr("chat.bc.list_name", "List name")) }
