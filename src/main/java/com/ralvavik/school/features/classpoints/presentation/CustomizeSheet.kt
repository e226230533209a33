/*
 * Builds the Compose pieces of a full-screen avatar editor, on which a creature is previewed, its
 * parts and colour are picked from tile grids, and changes are saved from a bottom bar.
 * CustomizeAvatarPage is the entry point: it reads the draft state, turns the busy flag into an
 * enabled flag, and hands that flag down so every tile, swatch and tab stops accepting taps while
 * work is running. Picking a part, colour or tab does not change anything locally; each tap only
 * calls back with an option id, colour index or tab, and the caller is expected to produce a new
 * draft. OPTION_EN maps "group.id" keys to English labels for those tiles.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.classpoints.domain.CreatureAvatar
import com.ralvavik.school.features.classpoints.domain.CreatureOptions
import com.ralvavik.school.features.teacherplan.presentation.GlassBackground
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.teacherplan.presentation.glass
import com.ralvavik.school.localization.tr

// ── Option display names ─────────────────────────────────────────────────────
// English display names for the creature option ids.
val OPTION_EN: Map<String, String> = mapOf(
    // Body shapes
    "body.blob" to "Blob", "body.tall" to "Tall", "body.round" to "Round",
    "body.pear" to "Pear",
    // Eyes
    "eyes.two" to "Two eyes", "eyes.one" to "One eye", "eyes.three" to "Three eyes",
    "eyes.sleepy" to "Sleepy",
    // Mouth
    "mouth.grin" to "Grin", "mouth.teeth" to "Teeth", "mouth.smile" to "Smile",
    "mouth.wow" to "Wow",
    // Top
    "top.horns" to "Horns", "top.ears" to "Ears", "top.antenna" to "Antenna",
    "top.leaf" to "Leaf", "top.none" to "None",
    // Pattern
    "pat.spots" to "Spots", "pat.belly" to "Belly", "pat.stripes" to "Stripes",
    "pat.plain" to "Plain",
    // Accessory
    "acc.none" to "None", "acc.glasses" to "Glasses", "acc.cap" to "Cap",
    "acc.crown" to "Crown", "acc.bow" to "Bow", "acc.phones" to "Headphones",
    "acc.scarf" to "Scarf", "acc.pack" to "Backpack",
    // Body shapes
    "body.bean" to "Bean", "body.box" to "Box",
    "body.ghost" to "Ghost", "body.chubby" to "Chubby",
    // Top
    "top.bunny" to "Bunny ears", "top.cat" to "Cat ears",
    "top.unicorn" to "Unicorn", "top.spikes" to "Spikes", "top.tuft" to "Tuft",
    "top.staranten" to "Star antenna",
    // Eyes
    "eyes.sparkle" to "Sparkle", "eyes.stars" to "Star eyes",
    "eyes.hearts" to "Heart eyes", "eyes.wink" to "Wink",
    // Mouth
    "mouth.tongue" to "Tongue", "mouth.cat" to "Cat mouth",
    "mouth.fang" to "Fang", "mouth.ooh" to "Ooh",
    // Pattern
    "pat.hearts" to "Hearts", "pat.stars" to "Stars",
    "pat.freckles" to "Freckles", "pat.patch" to "Heart patch",
    // Accessory
    "acc.wizard" to "Wizard hat",
    "acc.party" to "Party hat", "acc.flower" to "Flower", "acc.shades" to "Sunglasses",
    "acc.medal" to "Medal", "acc.bowtie" to "Bow tie",
)

// ── Small tiles ──────────────────────────────────────────────────────────────
// Selectable tile: a creature preview over a label.
@Composable
fun PartTile(
    label: String,
    avatar: CreatureAvatar,
    selected: Boolean,
    colors: GlassColors,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The same shape is used for clip and border so the selection outline follows the rounded
    // corners exactly.
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // clickable comes before padding so the whole 76dp tile, padding included, is the touch
    // target; when enabled is false the tile still draws but ignores taps.
    Column(
        modifier =
            Modifier
                .width(76.dp)
                .clip(shape)
                // A lighter tile on the dark sheet; keep the selection outline.
                .background(if (selected) colors.blue.copy(alpha = 0.14f) else colors.track)
                .then(
                    if (selected) {
                            // Selected tiles get a 2dp blue outline on top of the tinted fill;
                            // unselected tiles add nothing to the chain.
                            Modifier.border(
                                2.dp,
                                colors.blue,
                                shape,
                            )
                        } else {
                            Modifier
                        },
                )
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The preview is a fixed 52dp wide inside the 76dp tile, leaving 24dp for the 4dp side
        // padding and breathing room.
        CreatureView(avatar, Modifier.width(52.dp))
        // Labels are cut to one line with an ellipsis, so long names such as "Star antenna" cannot
        // make a tile taller than its neighbours in the wrapping row.
        Text(
            label,
            color = if (selected) colors.blue else colors.ink,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.padding(top = 2.dp, bottom = 0.dp),
        )
    }
}

// Image-forward pick card for the gallery tab.
@Composable
fun PickCard(
    title: String?,
    imageUrl: String?,
    avatar: CreatureAvatar,
    selected: Boolean,
    colors: GlassColors,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Slightly larger corner radius and thicker selection border than PartTile, since these cards
    // fill a whole grid cell.
    val shape = RoundedCornerShape(18.dp)
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(colors.track)
                .then(
                    if (selected) {
                            Modifier.border(
                                2.5.dp,
                                colors.blue,
                                shape,
                            )
                        } else {
                            Modifier
                        },
                )
                .clickable(enabled = enabled, onClick = onClick)
                .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A non-null imageUrl switches to AvatarPicture, which is also given the creature avatar;
        // without a URL only the drawn creature is shown, stretched to the card width.
        if (imageUrl != null) {
            AvatarPicture(imageUrl, avatar, modifier = Modifier.fillMaxWidth())
        } else {
            CreatureView(avatar, Modifier.fillMaxWidth())
        }
        // Null, empty and whitespace-only titles all skip the label, so untitled cards are shorter
        // than titled ones in the same row.
        if (!title.isNullOrBlank()) {
            Text(
                title,
                color = colors.ink,
                fontSize = 12.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

// Lays items out three per row; short rows are padded so every cell stays a
// third wide.
@Composable
fun <T> PickGrid(
    items: List<T>,
    colors: GlassColors,
    item: @Composable (T) -> Unit,
) {
    // The caller's item lambda decides what each cell shows; this grid only owns the glass panel,
    // the 10dp spacing and the column split.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .glass(colors, 28.dp)
                .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // chunked(3) splits the list into rows; with 7 items the rows hold 3, 3 and 1 entries. An
        // empty list produces no rows, leaving just the padded glass panel.
        items.chunked(3).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each real cell gets weight 1f, so in a full row the three cells share the width
                // equally after the two 10dp gaps.
                row.forEach { entry ->
                    Box(Modifier.weight(1f)) { item(entry) }
                }
                // Keep cells a uniform third wide when the last row is short.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

// ── Tabs / pickers / status ──────────────────────────────────────────────────
// `EmptyCard`/`OptionsStatus` are the tab-level status panels.
@Composable
fun EmptyCard(
    text: String,
    colors: GlassColors,
) {
    // Centres a muted message in a padded glass panel; used as a simple placeholder with no
    // actions.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .glass(colors, 28.dp)
                .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = colors.muted,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
    }
}

// Spinner while options load; an error message with a retry button once loading failed.
@Composable
fun OptionsStatus(
    loaded: Boolean,
    colors: GlassColors,
    onRetry: () -> Unit,
) {
    // Same panel size and padding as EmptyCard so switching between the two status panels does not
    // shift the layout.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .glass(colors, 28.dp)
                .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // loaded is read as "the loading attempt has finished": false shows only the spinner, true
        // shows the failure message and retry button.
        if (!loaded) {
            // A 28dp spinner in the accent blue.
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = colors.blue,
                strokeWidth = 2.5.dp,
            )
        } else {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The text comes from tr with an English fallback string passed alongside the key.
                Text(
                    tr("cp.load_failed", "Could not load. Check the connection and try again."),
                    color = colors.muted,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
                // The retry control is a styled Text rather than a button: the 50 percent corner
                // radius makes a pill, and clickable runs onRetry without any enabled gate, so it
                // can be tapped repeatedly.
                Text(
                    tr("cp.retry", "Retry"),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(percent = 50))
                            .background(colors.blue)
                            .clickable(onClick = onRetry)
                            .padding(horizontal = 22.dp, vertical = 9.dp),
                )
            }
        }
    }
}

// ── Compact primitives ───────────────────────────────────────────────────────
// Capsule button with an icon, tinted on glass.
@Composable
fun PreviewButton(
    icon: ImageVector,
    label: String,
    colors: GlassColors,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Clip, fill, then clickable, then padding, so the ripple and hit area cover the whole capsule
    // including its 18dp by 9dp padding.
    Row(
        modifier =
            Modifier
                .clip(RoundedCornerShape(50))
                .background(colors.tile)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 18.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon has no content description; the label next to it carries the meaning.
        Icon(icon, null, tint = colors.blue, modifier = Modifier.size(18.dp))
        Text(label, color = colors.blue, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

// The big "Save" bar pinned to the bottom; spinner while saving.
@Composable
fun SaveCapsule(
    saving: Boolean,
    canSave: Boolean,
    colors: GlassColors,
    onSave: () -> Unit,
) {
    // navigationBarsPadding lifts the bar above the system navigation area before the fixed
    // 16/8/16/14dp margins are applied.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 14.dp),
    ) {
        // Tappable only when there are changes and no save is running.
        val active = !saving && canSave
        // One shape drives shadow, clip and border so all three line up.
        val shape = RoundedCornerShape(28.dp)
        // Three cases follow from active: saving true gives a spinner and no taps; not saving with
        // canSave false gives the label on a 45 percent alpha blue with no taps and no shadow; not
        // saving with canSave true gives the full blue, a blue shadow and a tappable bar.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .then(
                        if (active) {
                            // The shadow is applied before clip so it draws outside the rounded
                            // bar instead of being clipped away.
                            Modifier.shadow(14.dp, shape, ambientColor = colors.blue, spotColor = colors.blue)
                        } else {
                            Modifier
                        },
                    )
                    .clip(shape)
                    .background(if (active) colors.blue else colors.blue.copy(alpha = 0.45f))
                    .border(
                        0.5.dp,
                        Brush.verticalGradient(
                            listOf(Color.White.copy(alpha = 0.6f), Color.White.copy(alpha = 0.15f)),
                        ),
                        shape,
                    )
                    .clickable(enabled = active, onClick = onSave),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While saving, the spinner replaces the check icon and label entirely, so the bar
            // keeps its 56dp height but shows no text.
            if (saving) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Icon(Icons.Rounded.Check, null, tint = Color.White, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
                Text(
                    tr("cp.save", "Save"),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

// Frosted preview card: big creature + action buttons row.
@Composable
fun PreviewCard(
    avatar: CreatureAvatar,
    colors: GlassColors,
    content: @Composable () -> Unit,
) {
    // The creature is drawn at a fixed 170dp width above whatever action row the caller supplies.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .glass(colors, 28.dp)
                .padding(horizontal = 16.dp, vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CreatureView(avatar, Modifier.width(170.dp))
        Spacer(Modifier.height(14.dp))
        // The caller's content is placed inside a Row with 10dp gaps, so several buttons passed in
        // line up horizontally.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) { content() }
    }
}

// Round colour swatch; shows a check mark when selected.
@Composable
fun Swatch(
    index: Int,
    selected: Boolean,
    colors: GlassColors,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // index must be a valid position in CreatureOptions.COL; each entry is destructured into a
    // base colour used for the fill and a rim colour used for the inner border.
    val (base, rim) = CreatureOptions.COL[index]
    val shape = CircleShape
    // The circle is 48dp overall; padding(6.dp) before the second clip insets the coloured disc,
    // so the disc is 48 minus 2 times 6, that is 36dp across, and the blue selection ring drawn
    // earlier sits on the outer edge with a gap around the disc.
    Box(
        modifier =
            Modifier
                .size(48.dp)
                .clip(shape)
                .then(if (selected) Modifier.border(2.5.dp, colors.blue, shape) else Modifier)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(6.dp)
                .clip(shape)
                .background(Color(base))
                .border(2.dp, Color(rim), shape),
        contentAlignment = Alignment.Center,
    ) {
        // The white check is drawn over the colour fill, so it shows on any swatch colour only as
        // well as that colour contrasts with white.
        if (selected) {
            Icon(Icons.Rounded.Check, null, tint = Color.White, modifier = Modifier.size(20.dp))
        }
    }
}

// Segmented switch between the Creature and Gallery tabs.
@Composable
fun TabsCard(
    tab: CustomizeTab,
    colors: GlassColors,
    enabled: Boolean,
    onSelect: (CustomizeTab) -> Unit,
) {
    // The tab order in this list is the on-screen order; each entry pairs the CustomizeTab value
    // with its translated label.
    val tabs =
        listOf(
            CustomizeTab.CREATURE to tr("cp.tab_creature", "Creature"),
            CustomizeTab.GALLERY to tr("cp.tab_gallery", "Gallery"),
        )
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .glass(colors, 22.dp)
                .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Both tabs get weight 1f, so they split the row into equal halves regardless of label
        // length.
        tabs.forEach { pair ->
            val (id, label) = pair
            // Exactly one entry matches tab at a time, since the two CustomizeTab values in the
            // list are different.
            val selected = id == tab
            // The selected tab's Text is not clickable (enabled && !selected), so tapping the
            // current tab never calls onSelect; the other tab is tappable only while enabled is
            // true.
            Text(
                label,
                color = if (selected) Color.White else colors.ink,
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier =
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(18.dp))
                        .background(
                            if (selected) {
                                    colors.blue
                                } else {
                                    Color.Transparent
                                },
                        )
                        .clickable(enabled = enabled && !selected) { onSelect(id) }
                        .padding(vertical = 10.dp),
            )
        }
    }
}

// Colour swatch grid, four per row.
@Composable
fun ColourCard(
    selected: Int,
    colors: GlassColors,
    enabled: Boolean,
    onPick: (Int) -> Unit,
) {
    // The swatch grid is built from the indices of CreatureOptions.COL, so adding colours there
    // adds swatches here without other changes.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .glass(colors, 28.dp)
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            tr("cp.colour", "Colour"),
            color = colors.ink,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // chunked(4) gives rows of four indices; with 10 colours the rows hold 4, 4 and 2.
        // SpaceEvenly is used without padding, so a short last row spreads its swatches across the
        // width rather than lining up under the columns above.
        CreatureOptions.COL.indices.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Selection is compared by index; a selected value outside the COL range leaves
                // every swatch unticked.
                row.forEach { idx ->
                    Swatch(idx, idx == selected, colors, enabled) { onPick(idx) }
                }
            }
        }
    }
}

// One creature part: a titled, wrapping row of tiles, each previewing the
// creature with that option applied.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CreatureOptionCard(
    title: String,
    group: String,
    options: List<String>,
    selected: String,
    colors: GlassColors,
    enabled: Boolean,
    preview: (String) -> CreatureAvatar,
    onPick: (String) -> Unit,
) {
    // group and options are given separately: options hold bare ids, and group is only used to
    // build the lookup key for the label.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .glass(colors, 28.dp)
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            title,
            color = colors.ink,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // FlowRow wraps the 76dp tiles onto as many lines as the width needs, with 8dp gaps in
        // both directions.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each tile's label is OPTION_EN["group.id"], falling back to the raw id when no entry
            // exists; preview(id) is called once per option on every recomposition to get the
            // creature with that option applied.
            options.forEach { id ->
                PartTile(
                    OPTION_EN["$group.$id"] ?: id,
                    preview(id),
                    id == selected,
                    colors,
                    enabled,
                ) { onPick(id) }
            }
        }
    }
}

// Full-screen avatar editor: glass backdrop, close bar, save bar and the editor body.
@Composable
fun CustomizeAvatarPage(
    draft: CustomizeState,
    busy: Boolean,
    colors: GlassColors,
    snackbar: SnackbarHostState,
    actions: CustomizeActions,
) {
    // The system back gesture calls the same onClose as the close icon, so both exits go through
    // one action.
    BackHandler(onBack = actions.onClose)
    // Derived once here and passed down, so a single busy flag disables the tabs and the
    // close-free controls below it.
    val enabled = !busy
    // The glass background is placed in a Box under a Scaffold with a transparent container
    // colour, so it shows through behind the bars and content.
    Box(modifier = Modifier.fillMaxSize()) {
        GlassBackground(colors)
        Scaffold(
            topBar = {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .statusBarsPadding()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The close icon is always clickable, even while busy, and has no content
                    // description.
                    Icon(
                        Icons.Rounded.Close,
                        null,
                        tint = colors.ink,
                        modifier = Modifier.size(24.dp).clickable(onClick = actions.onClose),
                    )
                }
            },
            bottomBar = {
                SaveCapsule(busy, draft.dirty, colors) { actions.save() }
            },
            snackbarHost = { SnackbarHost(snackbar) },
            containerColor = Color.Transparent,
        ) { padding ->
            val avatar = draft.creature
            // padding(padding) comes before verticalScroll so the scroll area sits between the top
            // and bottom bars; the later padding is applied inside the scrolled content.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The preview card is given an empty content lambda, so the creature is shown with
                // no buttons beneath it.
                PreviewCard(avatar, colors) {}
                // Switching tabs only calls actions.setTab; the shown tab changes when a new draft
                // with that tab is passed in.
                TabsCard(draft.tab, colors, enabled) { actions.setTab(it) }
            }
        }
    }
}
