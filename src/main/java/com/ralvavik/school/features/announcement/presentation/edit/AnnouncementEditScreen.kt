/*
 * Renders the form for creating or editing an announcement, along with the reusable pieces the
 * form is built from. The screen reads everything it shows from the view model's state flow and
 * sends each edit back through the view model's setters. A separate one-shot event stream either
 * leaves the screen after a save or shows a snackbar. A picked photo is copied into the cache dir
 * first, and only that copy's File is handed to the view model. The helper composables take all
 * their data as parameters and report back through callbacks, so none of them holds the form's
 * data.
 */
package com.ralvavik.school.features.announcement.presentation.edit

import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.EditNote
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Label
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material.icons.rounded.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.ralvavik.school.features.announcement.presentation.AP
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.t
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.animateFloatLite
import kotlinx.coroutines.launch

@Composable
fun AnnouncementEditScreen(
    onNavigateBack: () -> Unit,
    onSaved: () -> Unit,
    vm: AnnouncementEditViewModel = hiltViewModel(),
) {
    // Collected once here, so every change in the view model's state recomposes the whole form; an
    // id of 0 in state.a selects the "new entry" texts for the top bar and the save bar.
    val state by vm.state.collectAsState()
    val ctx = LocalContext.current
    // One host shows both the view model's Snack events and photo-copy failures, so those messages
    // queue one after another instead of overlapping.
    val saved = remember { androidx.compose.material3.SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Width class from the screen width in dp, checked from the widest down: 1000 gives EXPANDED,
    // 640 gives MEDIUM and 400 gives COMPACT.
    val dc = run {
        val w = LocalConfiguration.current.screenWidthDp
        when { w >= 900 -> DeviceClass.EXPANDED; w >= 600 -> DeviceClass.MEDIUM; else -> DeviceClass.COMPACT }
    }
    val ap = AP
    // Keyed on Unit, so the collection starts once and runs for as long as the screen is composed.
    // Each snackbar is launched in its own coroutine because showSnackbar suspends until the
    // message is dismissed, and awaiting it here would hold back the next event, including a
    // Saved.
    LaunchedEffect(Unit) {
        vm.events.collect { event ->
            when (event) {
                is EditEvent.Saved -> onSaved()
                is EditEvent.Snack -> scope.launch { saved.showSnackbar(event.message) }
            }
        }
    }

    // Photo picker: the picked photo is copied to the cache and becomes the announcement's image.
    val photoError = t("Could not attach the photo")
    // The picked uri is copied synchronously inside the result callback. A missing stream or any
    // IO error lands in onFailure and only shows the photo error, so the view model never gets a
    // partial file reference.
    val photoPicker = androidx.activity.compose.rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        // The picker returns null when the user cancels, so nothing is added then.
        if (uri != null) runCatching {
            // A millisecond timestamp names each copy, so a second pick writes a new file rather
            // than overwriting the one the view model may still hold.
            val file = java.io.File(ctx.cacheDir, "announcement_${System.currentTimeMillis()}.jpg")
            // When openInputStream returns null the elvis branch throws, which routes that case
            // into the same failure snackbar as an IO error.
            ctx.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                ?: error("no stream")
            // Runs only after the copy has finished and both streams are closed, so the view model
            // receives a complete file.
            vm.pickImage(file)
        }.onFailure { scope.launch { saved.showSnackbar(photoError) } }
    }

    Box(
        Modifier.fillMaxSize().background(ap.Bg),
        contentAlignment = Alignment.TopCenter,
    ) {
        // COMPACT has no cap, so the form spans the phone's width. Larger widths are capped so the
        // fields don't stretch across a tablet.
        val maxWidth = when (dc) {
            DeviceClass.COMPACT -> Dp.Infinity
            DeviceClass.MEDIUM -> 720.dp
            DeviceClass.EXPANDED -> 880.dp
        }
        // wrapContentWidth centres the column, widthIn caps it at maxWidth, and fillMaxWidth then
        // takes the full capped width. The 96 dp bottom padding lets the last section scroll clear
        // of the sticky save bar that overlaps the bottom of the Box.
        Column(
            Modifier.fillMaxSize().wrapContentWidth().widthIn(max = maxWidth).fillMaxWidth().statusBarsPadding()
                .verticalScroll(rememberScrollState()).padding(bottom = 96.dp),
        ) {
            SlimTopBar(
                title = if (state.a.id == 0) t("Publish announcement") else t("Edit announcement"),
                subtitle = if (state.a.id == 0) t("New entry") else t("Editing"),
                onBack = onNavigateBack,
            )

            Column(
                Modifier.padding(horizontal = 16.dp),
            ) {
                // ── Body ──
                ModernSection(
                    icon = Icons.Rounded.EditNote,
                    title = t("Content"),
                    tint = ap.Accent,
                ) {
                    // Single-line with an IME "Next" action, so the keyboard moves the user on to
                    // the description field.
                    GlassField(
                        value = state.a.title,
                        onValueChange = vm::setTitle,
                        label = tr("ann.title_field", "Title"),
                        placeholder = tr("ann.title_ph", "Title"),
                        singleLine = true,
                    )
                    Spacer(Modifier.height(10.dp))
                    GlassField(
                        value = state.a.body,
                        onValueChange = vm::setBody,
                        label = tr("ann.description_field", "Description"),
                        placeholder = tr("ann.description_ph", "Description"),
                        singleLine = false,
                    )
                }

                Spacer(Modifier.height(12.dp))

                // ── Photo picker — the first photo is the cover ──
                ModernSection(
                    icon = Icons.Rounded.Image,
                    title = tr("ann.photo", "Photo"),
                    tint = ap.Reads,
                ) {
                    // A newly picked file takes precedence over the image already saved on the
                    // announcement. When hasImage is false the list is empty and the picker shows
                    // only its add tile. The remove callback ignores the index because the form
                    // holds at most one image.
                    PhotosPicker(
                        paths = if (state.hasImage) listOfNotNull(state.pickedImage ?: state.a.imageUrl) else emptyList(),
                        onAdd = {
                            photoPicker.launch(
                                androidx.activity.result.PickVisualMediaRequest(
                                    androidx.activity.result.contract.ActivityResultContracts
                                        .PickVisualMedia.ImageOnly
                                )
                            )
                        },
                        onRemove = { vm.clearImage() },
                        onReorder = {},
                    )
                }

                Spacer(Modifier.height(12.dp))

                // ── Settings ──
                ModernSection(
                    icon = Icons.Rounded.Label,
                    title = t("Settings"),
                    tint = ap.Pinned,
                ) {
                    // The view model's setter receives the new value both from a tap on the row
                    // and from the Switch itself.
                    PinnedSwitch(checked = state.a.isPinned, onCheckedChange = vm::setPinned)
                    Spacer(Modifier.height(8.dp))
                }
            }
        }

        // ── Sticky save bar ──
        StickySaveBar(
            isNew = state.a.id == 0,
            saving = state.saving,
            onClick = vm::save,
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding(),
        )

        // Declared after the save bar so it draws on top of it. Its 96 dp bottom padding keeps
        // messages above the bar instead of covering it.
        SnackbarHost(
            hostState = saved,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 16.dp, end = 16.dp, bottom = 96.dp)
                .navigationBarsPadding(),
        )
    }
}

/* ═════════════════════════════════════════════════════════════════════════ */
/* Chip picker                                                                */
/* ═════════════════════════════════════════════════════════════════════════ */

@Composable
fun ChipPicker(
    label: String,
    icon: ImageVector,
    selected: String,
    options: List<String>,
    onSelect: (String) -> Unit,
    keyPrefix: String,
) {
    val ap = AP
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, modifier = Modifier.size(13.dp), tint = ap.Hint)
            Spacer(Modifier.width(5.dp))
            Text(
                text = label,
                color = ap.Hint,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.4.sp,
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Each option gets its own animated scale. Selection is decided by string equality
            // with selected, so if two options are equal strings, both light up.
            options.forEach { option ->
                val isSelected = option == selected
                // The spring's low damping ratio makes a newly selected chip overshoot a little
                // before settling at 1.06.
                val scale by animateFloatAsState(
                    targetValue = if (isSelected) 1.06f else 1f,
                    animationSpec = spring(dampingRatio = 0.5f),
                    label = "chipScale",
                )
                // The selected chip uses a gradient fill with no border, and an unselected chip
                // uses a flat fill with a thin border. The ripple is turned off, so the scale
                // animation is the only feedback to a tap.
                Box(
                    modifier = Modifier
                        .graphicsLayer { scaleX = scale; scaleY = scale }
                        .clip(RoundedCornerShape(50))
                        .background(
                            if (isSelected) Brush.linearGradient(listOf(ap.Pinned, ap.GoldSoft))
                            else SolidColor(ap.Bg)
                        )
                        .border(
                            BorderStroke(
                                if (isSelected) 0.dp else 0.6.dp,
                                if (isSelected) Color.Transparent else ap.Border,
                            ),
                            RoundedCornerShape(50),
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { onSelect(option) }
                        .padding(horizontal = 13.dp, vertical = 8.dp),
                ) {
                    // Chip text is looked up as "<keyPrefix>_<option>"; the raw option is the fallback.
                    val text = if (option.isBlank()) option else {
                        // With keyPrefix "cat" and option "News" the key is "cat_news". With an
                        // empty prefix the option is used as is, without lowercasing.
                        val key = if (keyPrefix.isEmpty()) option else keyPrefix + "_" + option.lowercase()
                        val translated = t(key)
                        // A blank result, or a result equal to the key itself, is treated as a
                        // miss, so the chip falls back to "News" rather than showing "cat_news".
                        if (translated.isNotBlank() && translated != key) translated else option
                    }
                    Text(
                        text = text,
                        color = if (isSelected) ap.HeroDeep else ap.Sub,
                        fontSize = 12.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                    )
                }
            }
        }
    }
}

/* ═════════════════════════════════════════════════════════════════════════ */
/* Sticky save bar                                                            */
/* ═════════════════════════════════════════════════════════════════════════ */

@Composable
fun StickySaveBar(
    isNew: Boolean,
    saving: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val ap = AP
    val pressSrc = remember { MutableInteractionSource() }
    // Drives the press-down scale from this bar's own interaction source, because the clickable
    // below turns off the standard ripple.
    val pressed by collectIsPressedAsState(pressSrc)
    // The bar shrinks to 97% over 140 ms while a finger is down and returns to full size when it
    // lifts.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.97f else 1f,
        animationSpec = tween(140),
        label = "save",
    )

    // Subtle pulse so the bar invites tapping (skipped while saving).
    val t = rememberInfiniteTransition(label = "savePulse")
    // While saving, the target equals the initial value, so the repeating animation runs between 1
    // and 1 and the bar stays still.
    val glow by animateFloatLite(
        transition = t,
        initialValue = 1f,
        targetValue = if (!saving) 1.025f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = EaseOutCubic),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "pulse",
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        // The press scale and the pulse multiply. At the peak of the pulse a pressed bar is 0.97 ×
        // 1.025 ≈ 0.994, still slightly smaller than at rest.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { scaleX = scale * glow; scaleY = scale * glow }
                .shadow(
                    elevation = 14.dp,
                    shape = RoundedCornerShape(18.dp),
                    ambientColor = ap.Gold,
                    spotColor = ap.Gold,
                )
                .clip(RoundedCornerShape(18.dp))
                .background(ap.HeroDeep)
                .border(1.dp, ap.Gold.copy(alpha = 0.55f), RoundedCornerShape(18.dp))
                .clickable(interactionSource = pressSrc, indication = null, enabled = !saving, onClick = onClick)
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces the label for the whole save. Because the clickable is disabled
            // at the same time, further taps cannot start a second save.
            if (saving) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Rounded.Save,
                        contentDescription = null,
                        tint = ap.GoldSoft,
                        modifier = Modifier.size(17.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (isNew) t("Publish announcement") else t("Save changes"),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.3.sp,
                    )
                }
            }
        }
    }
}

@Composable
fun collectIsPressedAsState(interactionSource: MutableInteractionSource): MutableState<Boolean> {
    // Remembered across recompositions, so the returned state object stays the same while the
    // effect updates it.
    val isPressed = remember { mutableStateOf(false) }
    LaunchedEffect(interactionSource) {
        // Tracks every press still in progress rather than a single flag, so overlapping touches
        // keep the state pressed until the last one is released or cancelled.
        val presses = mutableListOf<PressInteraction.Press>()
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> presses.add(interaction)
                is PressInteraction.Release -> presses.remove(interaction.press)
                is PressInteraction.Cancel -> presses.remove(interaction.press)
            }
            // Recomputed after every interaction, including kinds the when ignores. Two presses
            // followed by one release still leaves it true.
            isPressed.value = presses.isNotEmpty()
        }
    }
    return isPressed
}

/* ═════════════════════════════════════════════════════════════════════════ */
/* Modern section                                                             */
/* ═════════════════════════════════════════════════════════════════════════ */

@Composable
fun ModernSection(icon: ImageVector, title: String, tint: Color, content: @Composable ColumnScope.() -> Unit) {
    val ap = AP
    // The shadow is drawn before the clip, so it falls outside the rounded card, while the
    // background and the border stay inside the 18 dp corners.
    Column(
        Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(18.dp),
                ambientColor = ap.Ink.copy(alpha = 0.06f),
                spotColor = ap.Ink.copy(alpha = 0.08f),
            )
            .clip(RoundedCornerShape(18.dp))
            .background(ap.Card)
            .border(0.6.dp, ap.Border, RoundedCornerShape(18.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon tile's gradient runs from 18% to 10% opacity of the caller's tint, so each
            // section picks its own accent colour.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Brush.linearGradient(listOf(tint.copy(alpha = 0.18f), tint.copy(alpha = 0.10f)))),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, null, tint = tint, modifier = Modifier.size(16.dp))
            }
            Spacer(Modifier.width(10.dp))
            Text(
                text = title,
                color = ap.Ink,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.2).sp,
            )
        }
        Spacer(Modifier.height(14.dp))
        // The caller's content lays out in this ColumnScope, directly under the header, with the
        // card's padding applied.
        content()
    }
}

@Composable
fun GlassField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    singleLine: Boolean,
    minHeight: Dp = 52.dp,
) {
    val ap = AP
    // Local to each field and updated only by onFocusChanged, so only the focused field gets the
    // accent border and label.
    var focused by remember { mutableStateOf(false) }
    val borderColor = if (focused) ap.Accent else ap.Border
    val labelColor = if (focused) ap.Accent else ap.Hint

    Column(Modifier.fillMaxWidth()) {
        Text(
            text = label,
            color = labelColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.3.sp,
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
        )
        // The border also thickens when focused, from 0.7 to 1.2 dp, on top of the colour change.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .clip(RoundedCornerShape(14.dp))
                .background(ap.Bg)
                .border(if (focused) 1.2.dp else 0.7.dp, borderColor, RoundedCornerShape(14.dp))
                .padding(horizontal = 14.dp, vertical = 12.dp),
        ) {
            // The Box draws the border, radius and fill; the field inside is naked.
            if (value.isEmpty()) {
                // Stacked in the same Box underneath the text field and drawn only while the value
                // is empty, so it vanishes on the first typed character.
                Text(
                    text = placeholder,
                    color = ap.Hint,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // In multi-line mode the field is at least 4 lines tall and grows up to 10 lines.
            // Single-line mode stays at exactly one line.
            androidx.compose.foundation.text.BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = singleLine,
                maxLines = if (singleLine) 1 else 10,
                minLines = if (singleLine) 1 else 4,
                textStyle = LocalTextStyle.current.copy(
                    color = ap.Ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = if (singleLine) ImeAction.Next else ImeAction.Default,
                ),
                cursorBrush = androidx.compose.ui.graphics.SolidColor(ap.Accent),
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focused = it.isFocused },
            )
        }
    }
}

@Composable
fun PhotosPicker(
    paths: List<Any>,
    onAdd: () -> Unit,
    onRemove: (Int) -> Unit,
    onReorder: (Int) -> Unit,
) {
    val ap = AP
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each tile and the add tile share the row's width by weight. A String entry is resolved
        // to a URL first; any other model, such as a File, goes to Coil unchanged.
        paths.forEachIndexed { idx, raw ->
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .weight(1f)
                    .height(110.dp),
            ) {
                // String paths are resolved to full image URLs before Coil loads them.
                val model = if (raw is String) resolveImageUrl(raw) else raw
                // Index 0 gets the 2 dp accent border and the cover badge. A tap passes the tile's
                // index to onReorder, which decides what happens.
                AsyncImage(
                    model = model,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(14.dp))
                        .background(ap.Bg)
                        .border(
                            if (idx == 0) 2.dp else 0.dp,
                            if (idx == 0) ap.Accent else Color.Transparent,
                            RoundedCornerShape(14.dp),
                        )
                        .clickable { onReorder(idx) },
                    contentScale = ContentScale.Crop,
                )
                if (idx == 0) {
                    Text(
                        tr("ann.cover", "Cover"),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .align(androidx.compose.ui.Alignment.BottomStart)
                            .padding(6.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(ap.Accent)
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                    )
                }
                // The remove button sits in the top-right corner of its own tile and reports that
                // tile's index to onRemove.
                Box(
                    modifier = Modifier
                        .align(androidx.compose.ui.Alignment.TopEnd)
                        .padding(6.dp)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(ap.Urgent.copy(alpha = 0.95f))
                        .clickable { onRemove(idx) },
                    contentAlignment = androidx.compose.ui.Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(14.dp),
                    )
                }
            }
        }

        // The add tile appears only while fewer than three photos are listed. Its counter shows
        // the current count out of 3.
        if (paths.size < 3) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(110.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .border(1.5.dp, ap.Accent.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                    .background(ap.Accent.copy(alpha = 0.06f))
                    .clickable(onClick = onAdd),
                contentAlignment = androidx.compose.ui.Alignment.Center,
            ) {
                Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
                    Icon(imageVector = Icons.Rounded.Image, contentDescription = null, tint = ap.Accent, modifier = Modifier.size(26.dp))
                    Text(tr("ann.add_photo", "Add photo"), color = ap.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text("${paths.size} / 3", color = ap.Sub, fontSize = 11.sp)
                }
            }
        }

        // pad the row so the tiles keep the same width when fewer than 2 photos exist
        repeat(2 - paths.size.coerceAtMost(2)) { Spacer(Modifier.weight(1f)) }
    }

    // With one photo it is already the cover, so the hint appears only once a second photo can be
    // chosen.
    if (paths.size > 1) {
        Text(
            text = tr("ann.cover_hint", "Tap a photo to make it the cover"),
            color = ap.Sub,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

/* ═════════════════════════════════════════════════════════════════════════ */
/* Pinned switch — pill row                                                   */
/* ═════════════════════════════════════════════════════════════════════════ */

@Composable
fun PinnedSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val ap = AP
    // A tap anywhere on the row toggles the value through the same callback the Switch uses, so
    // both paths report the inverted value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ap.Bg)
            .border(0.6.dp, ap.Border, RoundedCornerShape(12.dp))
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(if (checked) ap.Pinned.copy(alpha = 0.14f) else ap.Border.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Rounded.PushPin,
                contentDescription = null,
                tint = if (!checked) ap.Hint else ap.Pinned,
                modifier = Modifier.size(15.dp),
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                text = t("Pinned"),
                color = ap.Ink,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The subtitle tells the user how the current choice affects ordering: pinned entries
            // stay at the top, others are sorted by date.
            Text(
                text = if (checked) t("Stays at the top of the list") else t("Sorted by date"),
                color = ap.Hint,
                fontSize = 11.5.sp,
            )
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = ap.Pinned,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = ap.Faint,
            ),
        )
    }
}

/* ═════════════════════════════════════════════════════════════════════════ */
/* Slim top bar                                                               */
/* ═════════════════════════════════════════════════════════════════════════ */

@Composable
fun SlimTopBar(title: String, subtitle: String, onBack: () -> Unit) {
    val ap = AP
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back target is a 40 dp circle whose ripple is clipped to that circle. The icon
        // carries the only content description in this bar.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable { onBack() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = t("Back"),
                tint = ap.Ink,
                modifier = Modifier.size(20.dp),
            )
        }
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(
                text = title,
                color = ap.Ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.4).sp,
            )
            // A blank subtitle is left out completely, so the title sits alone with no empty
            // second line.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = ap.Hint,
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

