/*
 * Draws a class chat room screen with Jetpack Compose, together with a chat settings dialog, a
 * round letter avatar, scroll helpers and two cached vector icons, all as static members of one
 * companion object. ClassChatRoomScreen gets its view model, collects the view model's flows as
 * state and keeps many remembered flags for open sheets, selection, viewers and highlight. It maps
 * each ClassChatMessage to a UiMessage through ClassChatRoomScreen$toUi, passes the result to a
 * chat scaffold, then draws the sheets and dialogs that the flags or the state ask for. Jumps to a
 * message turn its id into a list index counted from the end.
 */
package androidx.core.util

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.rounded.NotesKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.`Anchor$$ExternalSyntheticOutline0`
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.`AndroidComposeView$focusOwner$2`
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.text.TextRangeKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.InlineClassHelperKt
import androidx.compose.ui.unit.IntOffsetKt
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.ui.unit.VelocityKt
import androidx.fragment.app.FragmentStore
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import androidx.work.WorkManager
import coil.compose.`UtilsKt$$ExternalSyntheticLambda0`
import coil.compose.`UtilsKt$$ExternalSyntheticLambda1`
import coil.network.HttpException
import com.avraz.ralvavik_school.R
import com.ralvavik.school.`MainActivity$onCreate$2$1`
import com.ralvavik.school.core.chat.ChatSettings
import com.ralvavik.school.core.chat.MessageInfoKind
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.core.outbox.OutboxKt
import com.ralvavik.school.core.update.`UpdateGateKt$$ExternalSyntheticLambda5`
import com.ralvavik.school.features.auth.presentation.`LoginScreenKt$LoginScreen$3$1$3`
import com.ralvavik.school.features.calls.presentation.`CallsScreenKt$$ExternalSyntheticLambda15`
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatSheetsKt
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.ChatUiModelsKt
import com.ralvavik.school.features.chatcommon.presentation.MessageInfoSheetKt
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.ScheduleMessageSheetKt
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.chatgroup.presentation.`GroupRoomScreenKt$$ExternalSyntheticLambda2`
import com.ralvavik.school.features.chatgroup.presentation.`GroupRoomScreenKt$$ExternalSyntheticLambda28`
import com.ralvavik.school.features.chatgroup.presentation.`GroupRoomScreenKt$$ExternalSyntheticLambda62`
import com.ralvavik.school.features.chatgroup.presentation.`GroupRoomScreenKt$$ExternalSyntheticLambda64`
import com.ralvavik.school.features.chatgroup.presentation.`GroupRoomScreenKt$$ExternalSyntheticLambda75`
import com.ralvavik.school.features.chatgroup.presentation.`GroupRoomScreenKt$$ExternalSyntheticLambda83`
import com.ralvavik.school.features.chatgroup.presentation.`GroupRoomScreenKt$RoomMenu$2$3`
import com.ralvavik.school.features.chatgroup.presentation.`StaffPaneKt$$ExternalSyntheticLambda3`
import com.ralvavik.school.features.chatgroup.presentation.`StaffPaneKt$StaffPane$4$1`
import com.ralvavik.school.features.chatgroup.presentation.`StaffPaneKt$StaffPane$5$1`
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import com.ralvavik.school.features.classchat.presentation.AudioPlayer
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda13`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda15`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda17`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda2`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda3`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda31`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda5`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda6`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$$ExternalSyntheticLambda8`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$1$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$10`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$11`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$12`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$2$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$25$1$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$6$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$7$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$8$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$9$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$buildActions$12`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$scrollTo$1`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$scrollTo$2`
import com.ralvavik.school.features.classchat.presentation.`ClassChatRoomScreenKt$ClassChatRoomScreen$scrollToLoaded$2`
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomUiState
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomViewModel
import com.ralvavik.school.features.classchat.presentation.ClassMembersSheetKt
import com.ralvavik.school.features.classchat.presentation.`ClassMembersSheetKt$$ExternalSyntheticLambda6`
import com.ralvavik.school.features.classpoints.domain.`CpConfirmRules$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.classpoints.presentation.`ClassPointsScreenKt$ClassPointsScreen$6$2$1`
import com.ralvavik.school.features.classpoints.presentation.`CreatureKt$$ExternalSyntheticLambda4`
import com.ralvavik.school.features.drivers.presentation.`DriverFormPageKt$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.employeeleave.presentation.`AddLeaveDialogKt$AddLeaveDialog$3`
import com.ralvavik.school.features.feed.presentation.`CommentsSheetKt$$ExternalSyntheticLambda3`
import com.ralvavik.school.features.feed.presentation.`ModerationScreenKt$NoteDialog$1`
import com.ralvavik.school.features.receipts.presentation.`ReceiptsScreenKt$$ExternalSyntheticLambda2`
import com.ralvavik.school.localization.TrKt
import com.ralvavik.school.ui.theme.AppColorsKt
import com.google.android.gms.internal.mlkit_common.zzak
import com.google.common.math.MathPreconditions
import com.google.common.util.concurrent.Futures
import com.google.firebase.messaging.ByteStreams
import java.util.Locale
import kotlin.text.RegexKt
import kotlin.text.UStringsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.internal.http2.`ErrorCode$EnumUnboxingLocalUtility`

abstract class Preconditions {
    companion object {
        /**
         * Cache for getAutoAwesome. It stays null until the first call builds the vector, then
         * holds that same instance for every later call. Because it is a public static field, any
         * code may set it back to null, and the next call then builds a new vector.
         */
        @JvmField
        var _autoAwesome: ImageVector? = null

        /**
         * Cache for getPlayArrow, with the same lifecycle as _autoAwesome: null until the first
         * call, then the one built instance. Writing null here only makes the next getPlayArrow
         * call rebuild the path.
         */
        @JvmField
        var _playArrow: ImageVector? = null

        /**
         * Alert dialog for editing two chat settings: a forwarding restriction flag and a welcome
         * message. Its local edit state is seeded from settings. ClassChatRoomScreen draws it
         * while the room state's chatSettingsOpen is true, passing chatSettingsSaving as saving.
         * Persisting the edits is left to the onSave and onDismiss callbacks, which the content
         * lambdas capture along with both edit states and the saving flag.
         */
        @JvmStatic
        fun ChatSettingsDialog(
            settings: ChatSettings?,
            saving: Boolean,
            onDismiss: Function0<*>,
            onSave: Function2<*, *, *>,
            composer: ComposerImpl,
            changed: Int,
        ) {
            // Opens a restartable group under a fixed key. Every path, including the skip path,
            // must reach the endRestartGroup call at the end, otherwise the composer's group
            // structure no longer balances.
            composer.startRestartGroup(1889049065)
            // Each parameter owns a three-bit slot starting at bit 1. A value of 4, 32, 256 or
            // 2048 marks that parameter as different from the last composition, while 2, 16, 128
            // or 1024 marks it as the same. Example: when only saving flipped, the slots give 2 |
            // 32 | 128 | 1024 = 1186.
            val dirty = changed or (if (composer.changed(settings)) 4 else 2) or
                (if (composer.changed(saving)) 32 else 16) or
                (if (composer.changedInstance(onDismiss)) 256 else 128) or
                (if (composer.changedInstance(onSave)) 2048 else 1024)
            // The mask 0x493 keeps bit 0 plus the low bit of each of the four slots. The result
            // 1170 means every slot reads "same" and bit 0 is clear. With saving changed, the
            // masked value is 1154, so the body runs. The body also runs whenever the composer is
            // not in skipping mode.
            if ((dirty and 0x493) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val extended = AppColorsKt.getExtended(composer)
                composer.startReplaceGroup(-998271863)
                // True when settings arrived as a different object. Both edit states below are
                // then re-seeded from it, so any edits the user has made are replaced whenever a
                // new settings value comes in.
                val settingsChanged = (dirty and 0xe) == 4
                var restrictHolder = composer.rememberedValue()
                val empty = Composer.Empty
                val policy = NeverEqualPolicy.`INSTANCE$3`
                // Seeds the state on first composition, or again after settings changed. A null
                // settings object gives false here and an empty string for the welcome message
                // below.
                if (settingsChanged || restrictHolder === empty) {
                    restrictHolder = AnchoredGroupPath.mutableStateOf(settings?.restrictForwarding ?: false, policy)
                    composer.updateRememberedValue(restrictHolder)
                }
                val restrictForwarding = restrictHolder as MutableState<*>
                // Each remembered value sits in its own replace group. Every start call must be
                // closed by end(false) before the next value is read, or the remembered slots
                // shift against each other.
                composer.end(false)
                composer.startReplaceGroup(-998268858)
                var welcomeHolder = composer.rememberedValue()
                if (settingsChanged || welcomeHolder === empty) {
                    val welcomeMessage: String? = settings?.welcomeMessage
                    welcomeHolder = AnchoredGroupPath.mutableStateOf(welcomeMessage ?: "", policy)
                    composer.updateRememberedValue(welcomeHolder)
                }
                val welcome = welcomeHolder as MutableState<*>
                composer.end(false)
                composer.startReplaceGroup(-998265157)
                // The dismiss handler depends only on saving and onDismiss. It is rebuilt when
                // saving's slot reads 32 or onDismiss's slot reads 256; otherwise the remembered
                // instance is reused, so the dialog keeps getting the same callback object across
                // recompositions.
                val dismissChanged = ((dirty and 0x70) == 32) or ((dirty and 0x380) == 256)
                var dismissHolder = composer.rememberedValue()
                if (dismissChanged || dismissHolder === empty) {
                    dismissHolder = `CommentsSheetKt$$ExternalSyntheticLambda3`(4, onDismiss, saving)
                    composer.updateRememberedValue(dismissHolder)
                }
                val onDismissRequest = dismissHolder as Function0<*>
                composer.end(false)
                // Arguments follow Material3 AlertDialog's order: dismiss request, confirm button,
                // modifier, dismiss button, icon, title and text, then shape, colours, elevation
                // and properties left at their defaults. Each content lambda is wrapped by
                // rememberComposableLambda under a fixed key, so it keeps its identity between
                // recompositions.
                CardKt.AlertDialog_Oix01E0(
                    onDismissRequest,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -1849728975,
                        `ModerationScreenKt$NoteDialog$1`(onSave, restrictForwarding, welcome, saving, 2),
                        composer,
                    ),
                    null,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -1759668685,
                        `AddLeaveDialogKt$AddLeaveDialog$3`(1, onDismiss, saving),
                        composer,
                    ),
                    null,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -1669608395,
                        `GroupRoomScreenKt$RoomMenu$2$3`(extended, 26),
                        composer,
                    ),
                    ThreadMap_jvmKt.rememberComposableLambda(
                        522905398,
                        `ModerationScreenKt$NoteDialog$1`(saving, welcome, restrictForwarding, extended),
                        composer,
                    ),
                    null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772592, 16276,
                )
            }
            // The scope is null when the body read no state. Otherwise its block re-invokes this
            // function with the original arguments and the caller's changed value, not dirty, so
            // the rerun computes its own change bits from scratch.
            val scope: RecomposeScopeImpl? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = `DriverFormPageKt$$ExternalSyntheticLambda0`(settings, saving, onDismiss, onSave, changed, 2)
            }
        }

        /**
         * Full class chat room for one class group and an optional subject. composerEnabled
         * defaults to true when bit 0x20 of defaults is set, and onMessageMember defaults to null
         * when bit 0x40 is set. The title argument is handed to the open effect and is also the
         * fallback heading when the state's title is blank. The view model comes from the current
         * ViewModelStoreOwner, except on restarts that reuse the one already resolved.
         */
        @JvmStatic
        fun ClassChatRoomScreen(
            classGroupId: Int,
            subjectId: Int?,
            title: String?,
            subtitle: String,
            onBack: Function0<*>,
            composerEnabled: Boolean,
            onMessageMember: Function2<*, *, *>?,
            viewModel: ClassChatRoomViewModel?,
            composer: ComposerImpl,
            changed: Int,
            defaults: Int,
        ) {
            composer.startRestartGroup(-1365557867)
            // Slots for the first five parameters, using the same encoding as ChatSettingsDialog:
            // classGroupId at bits 1 to 3, subjectId at 4 to 6, title at 7 to 9, subtitle at 10 to
            // 12, and onBack at 13 to 15. The function values are compared by instance.
            val dirtyBase = changed or (if (composer.changed(classGroupId)) 4 else 2) or
                (if (composer.changed(subjectId)) 32 else 16) or
                (if (composer.changed(title)) 256 else 128) or
                (if (composer.changed(subtitle)) 2048 else 1024) or
                (if (composer.changedInstance(onBack)) 16384 else 8192)
            val enabledDefaulted = defaults and 0x20
            // A defaulted composerEnabled gets 0x30000, with both low bits of its slot set, so the
            // skip check below treats it as unchanged. A passed value gets 131072 when it changed
            // or 65536 when it did not.
            val dirtyWithEnabled = if (enabledDefaulted != 0) {
                dirtyBase or 0x30000
            } else {
                dirtyBase or (if (composer.changed(composerEnabled)) 131072 else 65536)
            }
            val memberDefaulted = defaults and 0x40
            var memberCallback = onMessageMember
            // onMessageMember uses bits 19 to 21. When defaulted it gets 0x180000, which reads as
            // unchanged in the skip check. When passed, it gets 1048576 for a new instance or
            // 524288 for the same one.
            val dirtyWithMember = if (memberDefaulted != 0) {
                dirtyWithEnabled or 0x180000
            } else {
                dirtyWithEnabled or (if (composer.changedInstance(onMessageMember)) 1048576 else 524288)
            }
            // The view model's slot, bits 22 to 24, is always forced to 0x400000, the "same"
            // marker. The view model argument therefore never forces a recomposition on its own.
            val dirty = dirtyWithMember or 0x400000
            var enabled = composerEnabled
            var model = viewModel
            // The mask 0x492493 keeps bit 0 plus the low bit of all eight slots. Equality with
            // 4793490 (0x492492) means every slot reads "same" or was defaulted. Example: a new
            // title puts 256 instead of 128 in its slot, the masked value drops by 128, and the
            // body runs.
            if ((dirty and 0x492493) == 4793490 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Default values are resolved inside a defaults group. Either the previously
                // resolved values are kept, or the defaulted parameters and the view model are
                // computed afresh; endDefaults below closes the group on both paths.
                composer.startDefaults()
                val flags: Int
                val vm: ClassChatRoomViewModel
                // Bit 0 of changed is set when the call comes from the restart block registered at
                // the end, which passes back the already resolved view model. Unless the composer
                // marks the defaults as invalid, that view model is cast and reused, and enabled
                // and memberCallback keep the values the restart block passed.
                if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                    composer.skipToGroupEnd()
                    // Clears bits 22 to 24, the view model's slot. Later checks that read flags
                    // therefore see only the seven real parameter slots.
                    flags = dirty and 0xfe3fffff.toInt()
                    vm = viewModel as ClassChatRoomViewModel
                } else {
                    if (enabledDefaulted != 0) enabled = true
                    if (memberDefaulted != 0) memberCallback = null
                    composer.startReplaceableGroup(1890788296)
                    // There must be an owner to scope the view model to. Without one, composition
                    // stops here with an IllegalStateException.
                    val owner = LocalViewModelStoreOwner.getCurrent(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    val factory = RegexKt.createHiltViewModelFactory(owner, composer)
                    composer.startReplaceableGroup(1729797275)
                    // An owner that offers default creation extras passes them to the view model
                    // call; any other owner uses CreationExtras.Empty.
                    val extras = if (owner is HasDefaultViewModelProviderFactory) {
                        owner.defaultViewModelCreationExtras
                    } else {
                        CreationExtras.Empty
                    }
                    // Obtains a ClassChatRoomViewModel for this owner through the factory from
                    // createHiltViewModelFactory. The two replaceable groups opened above are
                    // closed right after, in reverse order of opening.
                    val created = UStringsKt.viewModel(ClassChatRoomViewModel::class.java, owner, null, factory, extras, composer)
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    vm = created as ClassChatRoomViewModel
                    flags = dirty and 0xfe3fffff.toInt()
                }
                // Stored in model so the restart block at the end passes the resolved view model
                // back. On that rerun, the reuse branch above picks it up instead of asking the
                // owner again.
                model = vm
                composer.endDefaults()
                // Each flow is collected as Compose state, so any new emission recomposes this
                // screen. The lambda helpers further down then read these values with a cast to
                // their expected types.
                val uiState = AnchoredGroupPath.collectAsState(vm.state, composer, 0)
                val messagesFlowState = AnchoredGroupPath.collectAsState(vm.messages, composer, 0)
                val olderLoadingState = AnchoredGroupPath.collectAsState(vm.olderLoading, composer, 0)
                // vm.messages holds a StateFlow whose value is itself a StateFlow of the message
                // list. ClassChatRoomScreen$lambda$1 reads the current inner flow, and that inner
                // flow is collected here. When the outer value switches to another inner flow, the
                // list on screen switches with it.
                val messagesState = AnchoredGroupPath.collectAsState(`ClassChatRoomScreen$lambda$1`(messagesFlowState), composer, 0)
                val reactionsState = AnchoredGroupPath.collectAsState(vm.reactions, composer, 0)
                val pinsState: State<*> = AnchoredGroupPath.collectAsState(vm.pins, composer, 0)
                val context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()) as Context
                val scopeHolder = composer.rememberedValue()
                val empty = Composer.Empty
                // One coroutine scope is remembered on first composition and reused after that. It
                // is tied to this composition, so jobs launched from it, such as the scroll jumps,
                // are cancelled when the screen leaves.
                val coroutineScope: CoroutineScope = (
                    (if (scopeHolder === empty) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(AnchoredGroupPath.createCompositionCoroutineScope(composer), composer)
                    } else {
                        scopeHolder
                    }) as CompositionScopedCoroutineScopeCanceller
                    ).coroutineScope
                val toast = TextRangeKt.rememberChatToast(composer)
                val haptics = TextRangeKt.rememberChatHaptics(composer)
                val listState = LazyListStateKt.rememberLazyListState(0, 3, composer)
                // Boxed to Int? so it can serve as an effect key next to the nullable subjectId.
                val boxedGroupId: Int? = classGroupId
                composer.startReplaceGroup(1273866225)
                // The open block is rebuilt when any of the first four parameter slots reads
                // "different" or the view model instance changed. The LaunchedEffect below,
                // however, restarts only when the group id or subject id changes, so a new title
                // or subtitle alone does not rerun it.
                val openChanged = ((flags and 0xe) == 4) or composer.changedInstance(vm) or
                    ((flags and 0x70) == 32) or ((flags and 0x380) == 256) or ((flags and 0x1c00) == 2048)
                var openEffect = composer.rememberedValue()
                if (openChanged || openEffect === empty) {
                    openEffect = `ClassChatRoomScreenKt$ClassChatRoomScreen$1$1`(vm, classGroupId, subjectId, title, subtitle, null)
                    composer.updateRememberedValue(openEffect)
                }
                val openBlock = openEffect as Function2<*, *, *>
                composer.endReplaceGroup()
                AnchoredGroupPath.LaunchedEffect(boxedGroupId, subjectId, openBlock, composer)
                // PendingShare.pending is a shared flow, not one owned by this screen. Whenever
                // its current share changes, the effect keyed on that share restarts, with a block
                // holding both the share state and the view model.
                val pendingShareState = AnchoredGroupPath.collectAsState(PendingShare.pending, composer, 0)
                val share: PendingShare.Share? = `ClassChatRoomScreen$lambda$7`(pendingShareState)
                composer.startReplaceGroup(1273873201)
                val shareChanged = composer.changed(pendingShareState) or composer.changedInstance(vm)
                var shareEffect = composer.rememberedValue()
                if (shareChanged || shareEffect === empty) {
                    shareEffect = `ClassChatRoomScreenKt$ClassChatRoomScreen$2$1`(pendingShareState, vm, null)
                    composer.updateRememberedValue(shareEffect)
                }
                val shareBlock = shareEffect as Function2<*, *, *>
                composer.endReplaceGroup()
                AnchoredGroupPath.LaunchedEffect(composer, share, shareBlock)
                // The audio player receives the application context, so it holds no reference to
                // the activity.
                val applicationContext = (composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()) as Context)
                    .applicationContext
                composer.startReplaceGroup(1273880928)
                var playerHolder = composer.rememberedValue()
                // The player is created with no keys, only on first composition. The same player
                // therefore lives across every recomposition of this screen.
                if (playerHolder === empty) {
                    playerHolder = AudioPlayer(applicationContext)
                    composer.updateRememberedValue(playerHolder)
                }
                val player = playerHolder as AudioPlayer
                composer.endReplaceGroup()
                composer.startReplaceGroup(1273883747)
                val playerChanged = composer.changedInstance(player)
                var releaseEffect = composer.rememberedValue()
                if (playerChanged || releaseEffect === empty) {
                    releaseEffect = `GroupRoomScreenKt$$ExternalSyntheticLambda2`(player, 2)
                    composer.updateRememberedValue(releaseEffect)
                }
                val releaseBlock = releaseEffect as Function1<*, *>
                composer.endReplaceGroup()
                // Keyed on Unit, so the effect runs once when the screen enters composition, and
                // its dispose result runs once when the screen leaves. The block is the remembered
                // one built from player.
                AnchoredGroupPath.DisposableEffect(Unit, releaseBlock, composer)
                composer.startReplaceGroup(1273885762)
                var playingIdHolder = composer.rememberedValue()
                if (playingIdHolder === empty) {
                    playingIdHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(playingIdHolder)
                }
                val playingIdState = playingIdHolder as MutableState<*>
                var completionHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273888016, composer)
                if (completionHolder === empty) {
                    completionHolder = `StaffPaneKt$$ExternalSyntheticLambda3`(playingIdState, 25)
                    composer.updateRememberedValue(completionHolder)
                }
                val onCompletion = completionHolder as Function0<*>
                composer.endReplaceGroup()
                // Reassigned on every composition with the same remembered lambda, which holds
                // playingIdState. The player's completion callback therefore always reaches this
                // screen's playing-id state.
                player.onCompletion = onCompletion
                val progressState = AnchoredGroupPath.collectAsState(player.progress, composer, 0)
                val positionState = AnchoredGroupPath.collectAsState(player.positionMs, composer, 0)
                val durationState = AnchoredGroupPath.collectAsState(player.durationMs, composer, 0)
                val speedState = AnchoredGroupPath.collectAsState(player.speed, composer, 0)
                val bufferingState = AnchoredGroupPath.collectAsState(player.buffering, composer, 0)
                val playingId = `ClassChatRoomScreen$lambda$14`(playingIdState)
                val progress = `ClassChatRoomScreen$lambda$18`(progressState)
                val positionMs = `ClassChatRoomScreen$lambda$19`(positionState)
                val durationMs = `ClassChatRoomScreen$lambda$20`(durationState)
                val speed = `ClassChatRoomScreen$lambda$21`(speedState)
                val buffering = `ClassChatRoomScreen$lambda$22`(bufferingState)
                // Snapshot of the player state passed to the message list. Each value is read
                // through a cast helper: progress and speed as Float, position and duration as
                // Int, buffering as Boolean. Any emission of another type throws.
                val audioUiState = AudioUiState(playingId, progress, positionMs, durationMs, speed, buffering)
                composer.startReplaceGroup(1273912078)
                var pickedItemsHolder = composer.rememberedValue()
                // Starts as an empty list and seeds the picked-items state just below. Later, when
                // the forward sheet is shown and the state's forward targets are not null, it is
                // replaced by those targets.
                var forwardTargetList: List<*> = emptyList<Any?>()
                if (pickedItemsHolder === empty) {
                    pickedItemsHolder = AnchoredGroupPath.`mutableStateOf$default`(forwardTargetList)
                    composer.updateRememberedValue(pickedItemsHolder)
                }
                val pickedItemsState = pickedItemsHolder as MutableState<*>
                var pickedKindHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273914473, composer)
                if (pickedKindHolder === empty) {
                    pickedKindHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(pickedKindHolder)
                }
                val pickedKindState = pickedKindHolder as MutableState<*>
                var onPickedHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273917670, composer)
                if (onPickedHolder === empty) {
                    // Remembered once with no keys. The picker callback holds both the picked-kind
                    // state and the picked-items state. As soon as the items list becomes
                    // non-empty, the caption sheet further down is shown.
                    onPickedHolder = `CallsScreenKt$$ExternalSyntheticLambda15`(pickedKindState, pickedItemsState, 26)
                    composer.updateRememberedValue(onPickedHolder)
                }
                val onPicked = onPickedHolder as Function2<*, *, *>
                composer.endReplaceGroup()
                val pickers = ChatSheetsKt.rememberChatPickers(onPicked, null, composer, 48, 5)
                composer.startReplaceGroup(1273920797)
                var attachSheetHolder = composer.rememberedValue()
                if (attachSheetHolder === empty) {
                    attachSheetHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(attachSheetHolder)
                }
                val attachSheetOpen = attachSheetHolder as MutableState<*>
                var emojiSheetHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273922589, composer)
                if (emojiSheetHolder === empty) {
                    emojiSheetHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(emojiSheetHolder)
                }
                val emojiSheetOpen = emojiSheetHolder as MutableState<*>
                var toolbarHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273924349, composer)
                if (toolbarHolder === empty) {
                    toolbarHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(toolbarHolder)
                }
                val toolbarExpanded = toolbarHolder as MutableState<*>
                var galleryHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273926205, composer)
                if (galleryHolder === empty) {
                    galleryHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(galleryHolder)
                }
                val galleryOpen = galleryHolder as MutableState<*>
                var muteSheetHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273927965, composer)
                if (muteSheetHolder === empty) {
                    muteSheetHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(muteSheetHolder)
                }
                val muteSheetOpen = muteSheetHolder as MutableState<*>
                var forwardHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273932424, composer)
                if (forwardHolder === empty) {
                    forwardHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(forwardHolder)
                }
                val forwardMessagesState = forwardHolder as MutableState<*>
                var selectedHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273934540, composer)
                if (selectedHolder === empty) {
                    selectedHolder = AnchoredGroupPath.`mutableStateOf$default`(emptySet<Any?>())
                    composer.updateRememberedValue(selectedHolder)
                }
                val selectedIdsState = selectedHolder as MutableState<*>
                composer.endReplaceGroup()
                // Selection mode is on while at least one id is selected. The back handler below
                // is enabled only in that case, with clearSelection as its action.
                val selecting = !`ClassChatRoomScreen$lambda$50`(selectedIdsState).isEmpty()
                composer.startReplaceGroup(1273938644)
                var clearSelectionHolder = composer.rememberedValue()
                if (clearSelectionHolder === empty) {
                    clearSelectionHolder = `StaffPaneKt$$ExternalSyntheticLambda3`(selectedIdsState, 29)
                    composer.updateRememberedValue(clearSelectionHolder)
                }
                val clearSelection = clearSelectionHolder as Function0<*>
                composer.endReplaceGroup()
                OutboxKt.BackHandler(selecting, clearSelection, composer, 48, 0)
                composer.startReplaceGroup(1273940104)
                var actionMessageHolder = composer.rememberedValue()
                if (actionMessageHolder === empty) {
                    actionMessageHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(actionMessageHolder)
                }
                val actionMessageState = actionMessageHolder as MutableState<*>
                var bubbleMenuHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273942301, composer)
                if (bubbleMenuHolder === empty) {
                    bubbleMenuHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(bubbleMenuHolder)
                }
                val bubbleMenuOpen = bubbleMenuHolder as MutableState<*>
                var composerExpandedHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273944029, composer)
                if (composerExpandedHolder === empty) {
                    composerExpandedHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(composerExpandedHolder)
                }
                val composerExpanded = composerExpandedHolder as MutableState<*>
                var infoMessageHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273945992, composer)
                if (infoMessageHolder === empty) {
                    infoMessageHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(infoMessageHolder)
                }
                val infoMessageState = infoMessageHolder as MutableState<*>
                var highlightedHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273948194, composer)
                if (highlightedHolder === empty) {
                    highlightedHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(highlightedHolder)
                }
                val highlightedIdState = highlightedHolder as MutableState<*>
                var imageViewerHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273950117, composer)
                if (imageViewerHolder === empty) {
                    imageViewerHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(imageViewerHolder)
                }
                val imageViewerState = imageViewerHolder as MutableState<*>
                var videoViewerHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273952133, composer)
                if (videoViewerHolder === empty) {
                    videoViewerHolder = AnchoredGroupPath.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(videoViewerHolder)
                }
                val videoViewerState = videoViewerHolder as MutableState<*>
                var welcomeShownHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1273954205, composer)
                if (welcomeShownHolder === empty) {
                    welcomeShownHolder = AnchoredGroupPath.`mutableStateOf$default`(false)
                    composer.updateRememberedValue(welcomeShownHolder)
                }
                val welcomeShown = welcomeShownHolder as MutableState<*>
                composer.endReplaceGroup()
                // Each TrKt.tr call looks up a key and falls back to the given English text. The
                // texts are read on every composition and also serve as remember keys below, so a
                // changed translation rebuilds the handlers that use it.
                val micPermissionText = TrKt.tr(54, composer, "chat.mic_permission", "Microphone permission needed")
                val content = ActivityResultContracts.GetContent(5)
                composer.startReplaceGroup(1273963801)
                // The result handler holds the view model, the toast and the microphone text. It
                // is rebuilt when any of the three changes, and the launcher below is registered
                // with the current handler.
                val permissionChanged = composer.changedInstance(vm) or composer.changedInstance(toast) or
                    composer.changed(micPermissionText)
                var permissionHolder = composer.rememberedValue()
                if (permissionChanged || permissionHolder === empty) {
                    permissionHolder = `UtilsKt$$ExternalSyntheticLambda1`(vm, toast, micPermissionText, 10)
                    composer.updateRememberedValue(permissionHolder)
                }
                val onPermissionResult = permissionHolder as Function1<*, *>
                composer.endReplaceGroup()
                val launcher: ManagedActivityResultLauncher<*, *> =
                    WorkManager.rememberLauncherForActivityResult(content, onPermissionResult, composer, 0)
                val mediaUnsupportedText = TrKt.tr(
                    54, composer, "chat.forward.media_unsupported",
                    "Media can only be forwarded to class chats",
                )
                // The error effect restarts whenever the state's error value changes. Its block is
                // rebuilt when the state, haptics, toast or the media-unsupported text changes,
                // and it holds uiState so it can work with the current state when it runs.
                val error = `ClassChatRoomScreen$lambda$0`(uiState).error
                composer.startReplaceGroup(1273983234)
                val errorChanged = composer.changed(uiState) or composer.changedInstance(haptics) or
                    composer.changedInstance(toast) or composer.changed(mediaUnsupportedText)
                var errorHolder = composer.rememberedValue()
                if (errorChanged || errorHolder === empty) {
                    errorHolder = `ClassChatRoomScreenKt$ClassChatRoomScreen$6$1`(haptics, toast, mediaUnsupportedText, uiState, null)
                    composer.updateRememberedValue(errorHolder)
                }
                val errorBlock = errorHolder as Function2<*, *, *>
                composer.endReplaceGroup()
                AnchoredGroupPath.LaunchedEffect(composer, error, errorBlock)
                val forwardedText = TrKt.tr(54, composer, "chat.forward.done", "Forwarded")
                val savedText = TrKt.tr(54, composer, "chat.saved.done", "Saved")
                val unsavedText = TrKt.tr(54, composer, "chat.saved.undone", "Removed from saved")
                val scheduleCancelledText = TrKt.tr(54, composer, "chat.schedule.cancelled", "Scheduled message cancelled")
                val settingsSavedText = TrKt.tr(54, composer, "chat.settings.saved", "Chat settings saved")
                val deletedText = TrKt.tr(54, composer, "chat.deleted.everyone", "Message deleted for everyone")
                val scheduledForText = TrKt.tr(54, composer, "chat.schedule.done", "Scheduled for %s")
                val stoppedText = TrKt.tr(54, composer, "classchat.excl.done_stopped", "Stopped for %s students")
                val restoredText = TrKt.tr(54, composer, "classchat.excl.done_restored", "Restored for %s students")
                val todayText = TrKt.tr(54, composer, "chat.date.today", "Today")
                val tomorrowText = TrKt.tr(54, composer, "chat.date.tomorrow", "Tomorrow")
                // The notice effect is keyed on the notice value alone. Its block holds every
                // confirmation text plus the toast, haptics and state, and it is rebuilt when any
                // of those change, so a running notice always uses the current wording.
                val notice = `ClassChatRoomScreen$lambda$0`(uiState).notice
                composer.startReplaceGroup(1274018866)
                val noticeChanged = composer.changed(uiState) or composer.changedInstance(haptics) or
                    composer.changed(forwardedText) or composer.changed(savedText) or composer.changed(unsavedText) or
                    composer.changed(scheduleCancelledText) or composer.changed(settingsSavedText) or
                    composer.changed(deletedText) or composer.changed(todayText) or composer.changed(tomorrowText) or
                    composer.changed(scheduledForText) or composer.changed(stoppedText) or
                    composer.changed(restoredText) or composer.changedInstance(toast)
                var noticeHolder = composer.rememberedValue()
                if (noticeChanged || noticeHolder === empty) {
                    noticeHolder = `ClassChatRoomScreenKt$ClassChatRoomScreen$7$1`(
                        haptics, forwardedText, savedText, unsavedText, scheduleCancelledText, settingsSavedText,
                        deletedText, todayText, tomorrowText, scheduledForText, toast, uiState, stoppedText,
                        restoredText, null,
                    )
                    composer.updateRememberedValue(noticeHolder)
                }
                val noticeBlock = noticeHolder as Function2<*, *, *>
                composer.endReplaceGroup()
                AnchoredGroupPath.LaunchedEffect(composer, notice, noticeBlock)
                // Forwarding is allowed unless the state restricts it. The result is passed to
                // every converted message and is one of the keys of the mapping below.
                val canForward = !`ClassChatRoomScreen$lambda$0`(uiState).restrictForwarding
                val messagesValue = messagesState.value as List<*>
                val myUserId = `ClassChatRoomScreen$lambda$0`(uiState).myUserId
                val reactions = `ClassChatRoomScreen$lambda$4`(reactionsState)
                composer.startReplaceGroup(1274149138)
                // Conversion to UiMessage reruns only when the message list, the user id, the
                // reaction map or the forward flag changes. A change to another state field keeps
                // the mapped list as it was.
                val uiMessagesChanged = composer.changed(messagesValue) or composer.changed(myUserId) or
                    composer.changed(reactions) or composer.changed(canForward)
                var uiMessagesHolder = composer.rememberedValue()
                if (uiMessagesChanged || uiMessagesHolder === empty) {
                    uiMessagesHolder = (messagesState.value as List<ClassChatMessage>).map { message ->
                        `ClassChatRoomScreen$toUi`(canForward, uiState, vm, messagesState, reactionsState, message)
                    }
                    composer.updateRememberedValue(uiMessagesHolder)
                }
                val uiMessages = uiMessagesHolder as List<UiMessage>
                composer.endReplaceGroup()
                val pinsValue = pinsState.value as List<*>
                composer.startReplaceGroup(1274156011)
                val pinnedChanged = composer.changed(pinsValue) or composer.changed(uiMessages)
                var pinnedHolder = composer.rememberedValue()
                if (pinnedChanged || pinnedHolder === empty) {
                    // Each pinned message reuses the already mapped UiMessage with the same id, or
                    // is converted fresh. Example: pins with ids 7 and 12, where only 7 is loaded,
                    // give the existing UiMessage for 7 and a new conversion for 12. The order
                    // follows pinsState.
                    pinnedHolder = (pinsState.value as List<ClassChatMessage>).map { message ->
                        uiMessages.firstOrNull { it.id == message.id }
                            ?: `ClassChatRoomScreen$toUi`(canForward, uiState, vm, messagesState, reactionsState, message)
                    }
                    composer.updateRememberedValue(pinnedHolder)
                }
                val pinnedMessages = pinnedHolder as List<*>
                composer.endReplaceGroup()
                val notLoadedText = TrKt.tr(54, composer, "chat.pinned.not_loaded", "Message not loaded yet")
                // The highlight effect restarts whenever the highlighted id changes, null
                // included. Its block is remembered once and holds the highlight state.
                val highlightedId = `ClassChatRoomScreen$lambda$67`(highlightedIdState)
                composer.startReplaceGroup(1274210440)
                var highlightHolder = composer.rememberedValue()
                if (highlightHolder === empty) {
                    highlightHolder = `ClassChatRoomScreenKt$ClassChatRoomScreen$8$1`(highlightedIdState, null)
                    composer.updateRememberedValue(highlightHolder)
                }
                val highlightBlock = highlightHolder as Function2<*, *, *>
                composer.endReplaceGroup()
                AnchoredGroupPath.LaunchedEffect(composer, highlightedId, highlightBlock)
                val currentUiState = `ClassChatRoomScreen$lambda$0`(uiState)
                val searchHits = currentUiState.searchHits
                // Yields the hit at the current search index, or null when the index lies outside
                // the hit list. Example: hits [40, 33] with index 1 give 33, and index 2 gives
                // null. The search effect below restarts on each new value.
                val searchHit = searchHits.getOrNull(currentUiState.searchIndex) as Int?
                composer.startReplaceGroup(1274215287)
                val searchChanged = composer.changed(uiState) or composer.changedInstance(uiMessages) or
                    composer.changedInstance(coroutineScope) or composer.changedInstance(vm) or
                    composer.changed(listState) or composer.changedInstance(toast) or composer.changed(notLoadedText)
                var searchHolder = composer.rememberedValue()
                if (searchChanged || searchHolder === empty) {
                    searchHolder = `ClassChatRoomScreenKt$ClassChatRoomScreen$9$1`(
                        uiState, uiMessages, coroutineScope, toast, notLoadedText, vm, listState, highlightedIdState, null,
                    )
                    composer.updateRememberedValue(searchHolder)
                }
                val searchBlock = searchHolder as Function2<*, *, *>
                composer.endReplaceGroup()
                AnchoredGroupPath.LaunchedEffect(composer, searchHit, searchBlock)
                val openFailedText = TrKt.tr(54, composer, "chat.file.open_failed", "Couldn't open file")
                val copiedText = TrKt.tr(54, composer, "common.copied", "Copied")
                val isTeacher = `ClassChatRoomScreen$lambda$0`(uiState).isTeacher
                val myUserTypeId = `ClassChatRoomScreen$lambda$0`(uiState).myUserTypeId
                composer.startReplaceGroup(1274315327)
                // The two action sets differ only in the mine flag passed last. They are rebuilt
                // when teacher status, user type, the player or the mapped list changes. Other
                // values they hold, such as the translated texts, the toast or the view model, do
                // not trigger a rebuild.
                val mineActionsChanged = composer.changed(isTeacher) or composer.changed(myUserTypeId) or
                    composer.changed(player) or composer.changed(uiMessages)
                var mineActionsHolder = composer.rememberedValue()
                if (mineActionsChanged || mineActionsHolder === empty) {
                    mineActionsHolder = `ClassChatRoomScreen$buildActions`(
                        vm, uiState, forwardMessagesState, selectedIdsState, infoMessageState, player, playingIdState,
                        imageViewerState, videoViewerState, coroutineScope, toast, openFailedText, context, uiMessages,
                        notLoadedText, listState, highlightedIdState, copiedText, true,
                    )
                    composer.updateRememberedValue(mineActionsHolder)
                }
                val mineActions = mineActionsHolder as BubbleActions
                composer.endReplaceGroup()
                val isTeacherOthers = `ClassChatRoomScreen$lambda$0`(uiState).isTeacher
                val myUserTypeIdOthers = `ClassChatRoomScreen$lambda$0`(uiState).myUserTypeId
                composer.startReplaceGroup(1274319328)
                val otherActionsChanged = composer.changed(isTeacherOthers) or composer.changed(myUserTypeIdOthers) or
                    composer.changed(player) or composer.changed(uiMessages)
                var otherActionsHolder = composer.rememberedValue()
                if (otherActionsChanged || otherActionsHolder === empty) {
                    otherActionsHolder = `ClassChatRoomScreen$buildActions`(
                        vm, uiState, forwardMessagesState, selectedIdsState, infoMessageState, player, playingIdState,
                        imageViewerState, videoViewerState, coroutineScope, toast, openFailedText, context, uiMessages,
                        notLoadedText, listState, highlightedIdState, copiedText, false,
                    )
                    composer.updateRememberedValue(otherActionsHolder)
                }
                val otherActions = otherActionsHolder as BubbleActions
                composer.endReplaceGroup()
                val shareFailedText = TrKt.tr(54, composer, "chat.share.failed", "Could not share")
                // A blank heading from the state falls back to the title argument, which may
                // itself be null.
                var roomTitle = `ClassChatRoomScreen$lambda$0`(uiState).title
                if (roomTitle.isBlank()) {
                    roomTitle = title
                }
                composer.startReplaceGroup(1274342376)
                var preferencesHolder = composer.rememberedValue()
                if (preferencesHolder === empty) {
                    // Opened once per composition with mode 0, which makes the preference file
                    // private to the app. It holds one Int value per banner key.
                    preferencesHolder = context.getSharedPreferences("classchat_exclusion_banner", 0)
                    composer.updateRememberedValue(preferencesHolder)
                }
                val preferences = preferencesHolder as SharedPreferences
                composer.endReplaceGroup()
                val stateGroupId = `ClassChatRoomScreen$lambda$0`(uiState).classGroupId
                val stateSubjectId = `ClassChatRoomScreen$lambda$0`(uiState).subjectId
                // Combines the state's group id and subject id, with a null subject written as 0.
                // Example: group 15 with no subject gives "15:0", and subject 3 gives "15:3".
                val bannerKey = stateGroupId.toString() + ":" + (stateSubjectId ?: 0)
                composer.startReplaceGroup(1274349193)
                val bannerKeyChanged = composer.changed(bannerKey)
                var bannerHolder = composer.rememberedValue()
                if (bannerKeyChanged || bannerHolder === empty) {
                    // getInt throws ClassCastException when the key holds a non-Int value.
                    // runCatching turns that, or any other failure, into 0, the same result as a
                    // missing key. The value is read again whenever bannerKey changes, so
                    // switching rooms loads that room's stored value.
                    val stored = runCatching { preferences.getInt(bannerKey, 0) }.getOrDefault(0)
                    bannerHolder = AnchoredGroupPath.`mutableStateOf$default`(stored)
                    composer.updateRememberedValue(bannerHolder)
                }
                val bannerState = bannerHolder as MutableState<*>
                composer.endReplaceGroup()
                val classChatText = TrKt.tr(54, composer, "classchat.class_chat", "Class chat")
                val mutedText = TrKt.tr(54, composer, "chat.muted", "Muted")
                // No typing names gives null. One name shows that name, or the "Someone" text when
                // the name is blank. Two or more names show the many-people text without naming
                // anyone.
                val typingCount = `ClassChatRoomScreen$lambda$0`(uiState).typingNames.size
                val typingText: String?
                if (typingCount != 0) {
                    if (typingCount != 1) {
                        composer.startReplaceGroup(1274363183)
                        typingText = TrKt.tr(54, composer, "chat.typing_many", "Several people are typing\u2026")
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1274359177)
                        composer.startReplaceGroup(1274361222)
                        val firstName = `ClassChatRoomScreen$lambda$0`(uiState).typingNames.first() as CharSequence
                        val args = arrayOf<Any?>(
                            (if (firstName.isBlank()) TrKt.tr(54, composer, "common.someone", "Someone") else firstName) as String,
                        )
                        composer.endReplaceGroup()
                        typingText = TrKt.tr("chat.typing_name", "%s is typing\u2026", args, composer)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.startReplaceGroup(850407682)
                    composer.endReplaceGroup()
                    typingText = null
                }
                // The typing text takes priority even in a muted room. With nobody typing, the
                // muted flag decides between the plain class-chat text and a subtitle built from
                // the muted text, the class-chat text and two literal separators.
                val subtitleText = typingText
                    ?: if (`ClassChatRoomScreen$lambda$0`(uiState).muted) {
                        `NetworkType$EnumUnboxingLocalUtility`.m("\ud83d\udd15 ", mutedText, " \u00b7 ", classChatText)
                    } else {
                        classChatText
                    }
                val editingMessageId = `ClassChatRoomScreen$lambda$0`(uiState).editingMessageId
                // Null when no edit is in progress, or when the id being edited is not among the
                // mapped messages.
                val editingMessage: UiMessage? = if (editingMessageId != null) {
                    val editingId = editingMessageId.toInt()
                    uiMessages.firstOrNull { it.id == editingId }
                } else {
                    null
                }
                val welcomeMessage = `ClassChatRoomScreen$lambda$0`(uiState).welcomeMessage
                val typeFirstText = TrKt.tr(54, composer, "chat.schedule.type_first", "Type a message first")
                // The mapped list is newest-first, so its first entry is the newest message; an
                // empty room gives null.
                val newestMessage = uiMessages.firstOrNull()
                val newestId: Int? = newestMessage?.id
                // Constant true, used in the member-message handler's rebuild check so that a
                // "different" reading for onMessageMember forces that handler to be rebuilt.
                val membersFlagSet = true
                // The top bar, bottom composer and message list are passed as three remembered
                // lambdas, each holding only the state it needs, followed by the toast and a
                // drawable resource for the background. The list lambda also receives both action
                // sets and the audio snapshot built above.
                TextRangeKt.ChatRoomScaffold(
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -334942069,
                        `ClassChatRoomScreenKt$ClassChatRoomScreen$10`(
                            vm, typingText, roomTitle, subtitleText, onBack, pinnedMessages, uiMessages,
                            coroutineScope, listState, toast, notLoadedText, haptics, bannerState, preferences,
                            bannerKey, selectedIdsState, forwardMessagesState, uiState, toolbarExpanded, typeFirstText,
                            galleryOpen, muteSheetOpen, highlightedIdState,
                        ),
                        composer,
                    ),
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -695401780,
                        `ClassChatRoomScreenKt$ClassChatRoomScreen$11`(
                            selecting, haptics, uiMessages, coroutineScope, context, vm, toast, shareFailedText,
                            enabled, launcher, editingMessage, selectedIdsState, forwardMessagesState,
                            composerExpanded, bubbleMenuOpen, actionMessageState, uiState, attachSheetOpen,
                            emojiSheetOpen,
                        ),
                        composer,
                    ),
                    toast,
                    null,
                    R.drawable.chat_bg_class,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -1181882137,
                        `ClassChatRoomScreenKt$ClassChatRoomScreen$12`(
                            coroutineScope, vm, uiState, messagesState, welcomeMessage, welcomeShown, uiMessages,
                            listState, olderLoadingState, newestId, selecting, haptics, selectedIdsState,
                            highlightedIdState, bubbleMenuOpen, actionMessageState, audioUiState, mineActions,
                            otherActions,
                        ),
                        composer,
                    ),
                    composer,
                    196662,
                    8,
                )
                // Shown while a message is chosen for actions. The user's own messages get
                // mineActions and everyone else's get otherActions. The dismiss handler holds the
                // bubble-menu flag, the selection and the action-message state.
                val actionMessage = `ClassChatRoomScreen$lambda$55`(actionMessageState)
                composer.startReplaceGroup(1274843940)
                if (actionMessage != null) {
                    val sheetActions = if (actionMessage.mine) mineActions else otherActions
                    composer.startReplaceGroup(-859491703)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `GroupRoomScreenKt$$ExternalSyntheticLambda28`(bubbleMenuOpen, selectedIdsState, actionMessageState, 2)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissActions = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    ByteStreams.MessageActionsSheet(actionMessage, sheetActions, onDismissActions, null, false, composer, 384)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1274850424)
                // The attachment sheet shows while its flag is true. The pick handler is rebuilt
                // when the pickers object changes, so it always reaches the current pickers.
                if (`ClassChatRoomScreen$lambda$32`(attachSheetOpen)) {
                    composer.startReplaceGroup(1274851761)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda2`(attachSheetOpen, 1)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissAttach = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1274852810)
                    val pickersChanged = composer.changed(pickers)
                    var pickHolder = composer.rememberedValue()
                    if (pickersChanged || pickHolder === empty) {
                        pickHolder = `StaffPaneKt$StaffPane$4$1`(pickers, 25)
                        composer.updateRememberedValue(pickHolder)
                    }
                    val onPick = pickHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    ChatSheetsKt.AttachmentSheet(onDismissAttach, onPick, composer, 6)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1274853574)
                // The emoji sheet's pick handler holds both the view model and the state, and is
                // rebuilt when either changes.
                if (`ClassChatRoomScreen$lambda$35`(emojiSheetOpen)) {
                    composer.startReplaceGroup(1274854704)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda2`(emojiSheetOpen, 2)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissEmoji = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1274855743)
                    val emojiChanged = composer.changedInstance(vm) or composer.changed(uiState)
                    var emojiHolder = composer.rememberedValue()
                    if (emojiChanged || emojiHolder === empty) {
                        emojiHolder = `UtilsKt$$ExternalSyntheticLambda0`(vm, 24, uiState)
                        composer.updateRememberedValue(emojiHolder)
                    }
                    val onEmoji = emojiHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    ChatSheetsKt.EmojiSheet(onDismissEmoji, onEmoji, composer, 6)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1274858044)
                // Shown as soon as the picker has filled the items list. The send handler is
                // rebuilt when the kind, context or view model changes, but it reads the items
                // through pickedItemsState, so it sees the latest list.
                if (!(pickedItemsState.value as List<*>).isEmpty()) {
                    val kind = `ClassChatRoomScreen$lambda$27`(pickedKindState)
                    val pickedItems = pickedItemsState.value as List<*>
                    composer.startReplaceGroup(1274862636)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda31`(pickedItemsState, pickedKindState, 0)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissCaption = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1274865591)
                    val captionChanged = composer.changed(kind) or composer.changedInstance(context) or composer.changedInstance(vm)
                    var sendHolder = composer.rememberedValue()
                    if (captionChanged || sendHolder === empty) {
                        val sendLambda = `UpdateGateKt$$ExternalSyntheticLambda5`(pickedItemsState, kind, context, vm, 7)
                        composer.updateRememberedValue(sendLambda)
                        sendHolder = sendLambda
                    }
                    val onSendCaption = sendHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    NotesKt.MediaCaptionSheet(pickedItems, onDismissCaption, onSendCaption, kind, null, composer, 48, 16)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1274888725)
                if (`ClassChatRoomScreen$lambda$41`(galleryOpen)) {
                    composer.startReplaceGroup(1274889313)
                    val galleryChanged = composer.changed(uiMessages)
                    var galleryItemsHolder = composer.rememberedValue()
                    // Recomputed only when the mapped list changes. Example: newest-first messages
                    // C (two files), B (deleted) and A (one file) give A's file followed by C's
                    // two files. Deleted messages add nothing, and toUi has already emptied their
                    // attachments.
                    if (galleryChanged || galleryItemsHolder === empty) {
                        // Newest-first message order is reversed so the gallery runs oldest to newest.
                        val galleryItems = uiMessages.asReversed()
                            .filter { !it.isDeleted }
                            .flatMap { it.attachments }
                        composer.updateRememberedValue(galleryItems)
                        galleryItemsHolder = galleryItems
                    }
                    val galleryItems = galleryItemsHolder as List<*>
                    var dismissHolder = `ErrorCode$EnumUnboxingLocalUtility`.m(1274894162, composer)
                    if (dismissHolder === empty) {
                        dismissHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda2`(galleryOpen, 0)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissGallery = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1274897016)
                    val openChangedGallery = composer.changedInstance(player) or composer.changedInstance(coroutineScope) or
                        composer.changedInstance(vm) or composer.changedInstance(toast) or
                        composer.changed(openFailedText) or composer.changedInstance(context)
                    var openHolder = composer.rememberedValue()
                    // The open handler holds the player, all viewer states, the playing id, the
                    // scope, the view model, the toast, the failure text and the context. It is
                    // rebuilt when any captured object or the text changes.
                    if (openChangedGallery || openHolder === empty) {
                        openHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda3`(
                            player, galleryOpen, imageViewerState, videoViewerState, playingIdState, coroutineScope,
                            vm, toast, openFailedText, context,
                        )
                        composer.updateRememberedValue(openHolder)
                    }
                    val onOpenItem = openHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    Futures.MediaGallerySheet(6, composer, galleryItems, onDismissGallery, onOpenItem)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1274910764)
                // The mute sheet gets mute and unmute handlers built from the view model, plus the
                // current muted flag from the state.
                if (`ClassChatRoomScreen$lambda$44`(muteSheetOpen)) {
                    composer.startReplaceGroup(1274912463)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda2`(muteSheetOpen, 3)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissMute = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1274913834)
                    val muteChanged = composer.changedInstance(vm)
                    var muteHolder = composer.rememberedValue()
                    if (muteChanged || muteHolder === empty) {
                        muteHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(vm, 0)
                        composer.updateRememberedValue(muteHolder)
                    }
                    val onMute = muteHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    val muted = `ClassChatRoomScreen$lambda$0`(uiState).muted
                    composer.startReplaceGroup(1274916234)
                    val unmuteChanged = composer.changedInstance(vm)
                    var unmuteHolder = composer.rememberedValue()
                    if (unmuteChanged || unmuteHolder === empty) {
                        unmuteHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda6`(vm, 0)
                        composer.updateRememberedValue(unmuteHolder)
                    }
                    val onUnmute = unmuteHolder as Function0<*>
                    composer.endReplaceGroup()
                    ConstraintsKt.MuteSheet(onDismissMute, onMute, muted, onUnmute, composer, 6, 0)
                }
                composer.endReplaceGroup()
                val forwardMessages = `ClassChatRoomScreen$lambda$47`(forwardMessagesState)
                composer.startReplaceGroup(1274918261)
                // While a forward list is set, an effect keyed on that list restarts for each new
                // list. The picker shows the state's forward targets, or an empty list while those
                // are still null.
                if (forwardMessages != null) {
                    composer.startReplaceGroup(-859420043)
                    val forwardChanged = composer.changedInstance(vm)
                    var forwardEffectHolder = composer.rememberedValue()
                    if (forwardChanged || forwardEffectHolder === empty) {
                        forwardEffectHolder = `ClassChatRoomScreenKt$ClassChatRoomScreen$25$1$1`(vm, null)
                        composer.updateRememberedValue(forwardEffectHolder)
                    }
                    val forwardBlock = forwardEffectHolder as Function2<*, *, *>
                    composer.endReplaceGroup()
                    AnchoredGroupPath.LaunchedEffect(composer, forwardMessages, forwardBlock)
                    composer.startReplaceGroup(-859417489)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda2`(forwardMessagesState, 4)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissForward = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    val forwardTargets = `ClassChatRoomScreen$lambda$0`(uiState).forwardTargets
                    if (forwardTargets != null) {
                        forwardTargetList = forwardTargets
                    }
                    composer.startReplaceGroup(-859414298)
                    val pickChanged = composer.changedInstance(vm) or composer.changedInstance(forwardMessages)
                    var pickHolder = composer.rememberedValue()
                    if (pickChanged || pickHolder === empty) {
                        // The single-target and many-target handlers differ only in the variant
                        // number. Both hold the view model, the forward list and the selection
                        // state, and are rebuilt when the view model or the list changes.
                        pickHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda8`(vm, forwardMessages, selectedIdsState, 0)
                        composer.updateRememberedValue(pickHolder)
                    }
                    val onPickTarget = pickHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-859411010)
                    val pickManyChanged = composer.changedInstance(vm) or composer.changedInstance(forwardMessages)
                    var pickManyHolder = composer.rememberedValue()
                    if (pickManyChanged || pickManyHolder === empty) {
                        pickManyHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda8`(vm, forwardMessages, selectedIdsState, 1)
                        composer.updateRememberedValue(pickManyHolder)
                    }
                    val onPickTargets = pickManyHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    MathPreconditions.ForwardPickerSheet(onDismissForward, forwardTargetList, onPickTarget, null, onPickTargets, composer, 6, 8)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1274932996)
                // The members sheet is driven entirely by the state: members, loading and error,
                // profile data and exclusions. Every handler is remembered per view model
                // instance.
                if (`ClassChatRoomScreen$lambda$0`(uiState).membersOpen) {
                    composer.startReplaceGroup(1274934603)
                    val closeChanged = composer.changedInstance(vm)
                    var closeHolder = composer.rememberedValue()
                    if (closeChanged || closeHolder === empty) {
                        closeHolder = `StaffPaneKt$StaffPane$5$1`(vm, 22)
                        composer.updateRememberedValue(closeHolder)
                    }
                    composer.endReplaceGroup()
                    val onCloseMembers = closeHolder as Function0<*>
                    val members = `ClassChatRoomScreen$lambda$0`(uiState).members
                    val membersLoading = `ClassChatRoomScreen$lambda$0`(uiState).membersLoading
                    val membersError = `ClassChatRoomScreen$lambda$0`(uiState).membersError
                    composer.startReplaceGroup(1274939754)
                    val retryChanged = composer.changedInstance(vm)
                    var retryHolder = composer.rememberedValue()
                    if (retryChanged || retryHolder === empty) {
                        retryHolder = `StaffPaneKt$StaffPane$5$1`(vm, 23)
                        composer.updateRememberedValue(retryHolder)
                    }
                    composer.endReplaceGroup()
                    val onRetryMembers = retryHolder as Function0<*>
                    composer.startReplaceGroup(1274940970)
                    val profileChanged = composer.changedInstance(vm)
                    var profileHolder = composer.rememberedValue()
                    if (profileChanged || profileHolder === empty) {
                        profileHolder = `StaffPaneKt$StaffPane$4$1`(vm)
                        composer.updateRememberedValue(profileHolder)
                    }
                    composer.endReplaceGroup()
                    val onOpenProfile = profileHolder as Function1<*, *>
                    val profileFor = `ClassChatRoomScreen$lambda$0`(uiState).profileFor
                    val profile = `ClassChatRoomScreen$lambda$0`(uiState).profile
                    val profileLoading = `ClassChatRoomScreen$lambda$0`(uiState).profileLoading
                    val profileError = `ClassChatRoomScreen$lambda$0`(uiState).profileError
                    composer.startReplaceGroup(1274948139)
                    val closeProfileChanged = composer.changedInstance(vm)
                    var closeProfileHolder = composer.rememberedValue()
                    if (closeProfileChanged || closeProfileHolder === empty) {
                        closeProfileHolder = `StaffPaneKt$StaffPane$5$1`(vm, 24)
                        composer.updateRememberedValue(closeProfileHolder)
                    }
                    composer.endReplaceGroup()
                    val onCloseProfile = closeProfileHolder as Function0<*>
                    val exclusions = `ClassChatRoomScreen$lambda$0`(uiState).exclusions
                    composer.startReplaceGroup(1274952587)
                    val exclusionChanged = composer.changedInstance(vm)
                    var exclusionHolder = composer.rememberedValue()
                    if (exclusionChanged || exclusionHolder === empty) {
                        exclusionHolder = `AndroidComposeView$focusOwner$2`(vm)
                        composer.updateRememberedValue(exclusionHolder)
                    }
                    composer.endReplaceGroup()
                    val onToggleExclusion = exclusionHolder as Function2<*, *, *>
                    composer.startReplaceGroup(1274954020)
                    val onMemberMessage: Function1<*, *>?
                    if (`ClassChatRoomScreen$lambda$0`(uiState).isTeacher && memberCallback != null) {
                        composer.startReplaceGroup(1274955281)
                        // (flags and 0x380000) equal to 1048576 means onMessageMember's slot reads
                        // "different". Only in that case, or when the view model changed, is the
                        // handler rebuilt.
                        val memberChanged = composer.changedInstance(vm) or
                            (if ((flags and 0x380000) != 1048576) false else membersFlagSet)
                        var memberHolder = composer.rememberedValue()
                        if (memberChanged || memberHolder === empty) {
                            memberHolder = `UtilsKt$$ExternalSyntheticLambda0`(vm, 23, memberCallback)
                            composer.updateRememberedValue(memberHolder)
                        }
                        onMemberMessage = memberHolder as Function1<*, *>
                        composer.endReplaceGroup()
                    } else {
                        onMemberMessage = null
                    }
                    composer.endReplaceGroup()
                    ClassMembersSheetKt.ClassMembersSheet(
                        onCloseMembers, members, membersLoading, membersError, onRetryMembers, onOpenProfile,
                        profileFor, profile, profileLoading, profileError, onCloseProfile, exclusions, roomTitle,
                        onToggleExclusion, onMemberMessage, `ClassChatRoomScreen$lambda$0`(uiState).myUserId,
                        composer, 0,
                    )
                }
                composer.endReplaceGroup()
                val exclusionConfirm = `ClassChatRoomScreen$lambda$0`(uiState).exclusionConfirm
                composer.startReplaceGroup(1274965336)
                // At most six names are listed, one per line. With nine names, the remaining
                // count, 3, goes into the second part of the text; with six or fewer, that part is
                // an empty string.
                if (exclusionConfirm != null) {
                    val names = exclusionConfirm.names
                    val shownNames = names.take(6)
                    composer.startReplaceGroup(-859370713)
                    var transformHolder = composer.rememberedValue()
                    if (transformHolder === empty) {
                        transformHolder = `CpConfirmRules$$ExternalSyntheticLambda0`(16)
                        composer.updateRememberedValue(transformHolder)
                    }
                    val nameTransform = transformHolder as (Any?) -> CharSequence
                    composer.endReplaceGroup()
                    val exclusionText = `NetworkType$EnumUnboxingLocalUtility`.`m$1`(
                        shownNames.joinToString("\n", transform = nameTransform),
                        if (names.size > 6) `IntListKt$$ExternalSyntheticOutline0`.m(names.size - 6, "\n+ ") else "",
                    )
                    // The elevated card colour from the extended palette is passed in the first
                    // colour position of the dialog call.
                    val cardElevated = AppColorsKt.getExtended(composer).getCardElevated_0d7_KjU()
                    composer.startReplaceGroup(-859366644)
                    val confirmDismissChanged = composer.changed(uiState) or composer.changedInstance(vm)
                    var confirmDismissHolder = composer.rememberedValue()
                    if (confirmDismissChanged || confirmDismissHolder === empty) {
                        confirmDismissHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda13`(vm, uiState, 0)
                        composer.updateRememberedValue(confirmDismissHolder)
                    }
                    val onDismissConfirm = confirmDismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    CardKt.AlertDialog_Oix01E0(
                        onDismissConfirm,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -890805096,
                            `MainActivity$onCreate$2$1`(vm, uiState, exclusionConfirm, 11),
                            composer,
                        ),
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -1912829414,
                            `LoginScreenKt$LoginScreen$3$1$3`(vm, 9, uiState),
                            composer,
                        ),
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            1360113564,
                            `LoginScreenKt$LoginScreen$3$1$3`(exclusionConfirm, 10, roomTitle),
                            composer,
                        ),
                        ThreadMap_jvmKt.rememberComposableLambda(
                            849101405,
                            `MainActivity$onCreate$2$1`(exclusionText, exclusionConfirm, roomTitle, 12),
                            composer,
                        ),
                        null, cardElevated, 0L, 0L, 0L, 0.0f, null, composer, 1772592, 16020,
                    )
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1275040968)
                // The read-by sheet shows while readByFor is set, with its rows and loading flag
                // taken from the state and a close handler built from the view model.
                if (`ClassChatRoomScreen$lambda$0`(uiState).readByFor != null) {
                    composer.startReplaceGroup(1275042858)
                    val readByChanged = composer.changedInstance(vm)
                    var readByHolder = composer.rememberedValue()
                    if (readByChanged || readByHolder === empty) {
                        readByHolder = `StaffPaneKt$StaffPane$5$1`(vm, 27)
                        composer.updateRememberedValue(readByHolder)
                    }
                    composer.endReplaceGroup()
                    InlineClassHelperKt.ReadBySheet(
                        readByHolder as Function0<*>,
                        `ClassChatRoomScreen$lambda$0`(uiState).readByRows,
                        `ClassChatRoomScreen$lambda$0`(uiState).readByLoading,
                        composer,
                        0,
                    )
                }
                composer.endReplaceGroup()
                val infoMessage = `ClassChatRoomScreen$lambda$64`(infoMessageState)
                composer.startReplaceGroup(1275046171)
                // The info sheet is always opened with the CLASS_CHAT kind. Its dismiss handler
                // holds the info-message state.
                if (infoMessage != null) {
                    val kind = MessageInfoKind.CLASS_CHAT
                    composer.startReplaceGroup(-859290061)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `StaffPaneKt$$ExternalSyntheticLambda3`(infoMessageState, 26)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissInfo = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    MessageInfoSheetKt.MessageInfoSheet(kind, infoMessage, onDismissInfo, null, composer, 390)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1275053036)
                // In the pinned list, jump works for everyone through a handler holding the mapped
                // list, scope and highlight. Unpin is only offered to teachers and is null for
                // everyone else.
                if (`ClassChatRoomScreen$lambda$0`(uiState).pinnedListOpen) {
                    composer.startReplaceGroup(1275056014)
                    val closeChanged = composer.changedInstance(vm)
                    var closeHolder = composer.rememberedValue()
                    if (closeChanged || closeHolder === empty) {
                        closeHolder = `StaffPaneKt$StaffPane$5$1`(vm, 28)
                        composer.updateRememberedValue(closeHolder)
                    }
                    composer.endReplaceGroup()
                    val onClosePinned = closeHolder as Function0<*>
                    composer.startReplaceGroup(1275057459)
                    val jumpChanged = composer.changedInstance(vm) or composer.changedInstance(uiMessages) or
                        composer.changedInstance(coroutineScope) or composer.changed(listState) or
                        composer.changedInstance(toast) or composer.changed(notLoadedText)
                    var jumpHolder = composer.rememberedValue()
                    if (jumpChanged || jumpHolder === empty) {
                        jumpHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda15`(
                            vm, toast, notLoadedText, uiMessages, coroutineScope, listState, highlightedIdState,
                        )
                        composer.updateRememberedValue(jumpHolder)
                    }
                    val onJumpToPinned = jumpHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1275062009)
                    val onUnpin: Function1<*, *>?
                    if (`ClassChatRoomScreen$lambda$0`(uiState).isTeacher) {
                        composer.startReplaceGroup(1275062710)
                        val unpinChanged = composer.changedInstance(vm)
                        var unpinHolder = composer.rememberedValue()
                        if (unpinChanged || unpinHolder === empty) {
                            unpinHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(vm, 1)
                            composer.updateRememberedValue(unpinHolder)
                        }
                        onUnpin = unpinHolder as Function1<*, *>
                        composer.endReplaceGroup()
                    } else {
                        onUnpin = null
                    }
                    composer.endReplaceGroup()
                    DensityKt.PinnedListSheet(pinnedMessages, onClosePinned, onJumpToPinned, onUnpin, composer, 0)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1275064866)
                // The schedule sheet gets close and schedule handlers, both remembered per view
                // model instance.
                if (`ClassChatRoomScreen$lambda$0`(uiState).scheduleOpen) {
                    composer.startReplaceGroup(1275067244)
                    val closeChanged = composer.changedInstance(vm)
                    var closeHolder = composer.rememberedValue()
                    if (closeChanged || closeHolder === empty) {
                        closeHolder = `StaffPaneKt$StaffPane$5$1`(vm, 29)
                        composer.updateRememberedValue(closeHolder)
                    }
                    composer.endReplaceGroup()
                    val onCloseSchedule = closeHolder as Function0<*>
                    composer.startReplaceGroup(1275068693)
                    val scheduleChanged = composer.changedInstance(vm)
                    var scheduleHolder = composer.rememberedValue()
                    if (scheduleChanged || scheduleHolder === empty) {
                        scheduleHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda17`(vm, 0)
                        composer.updateRememberedValue(scheduleHolder)
                    }
                    val onSchedule = scheduleHolder as Function2<*, *, *>
                    composer.endReplaceGroup()
                    ScheduleMessageSheetKt.ScheduleMessageSheet(onCloseSchedule, onSchedule, false, composer, 0, 4)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1275071488)
                // The scheduled list takes its items and loading flag from the state; its close
                // and cancel handlers come from the view model.
                if (`ClassChatRoomScreen$lambda$0`(uiState).scheduledListOpen) {
                    val scheduledItems = `ClassChatRoomScreen$lambda$0`(uiState).scheduledItems
                    composer.startReplaceGroup(1275075249)
                    val closeChanged = composer.changedInstance(vm)
                    var closeHolder = composer.rememberedValue()
                    if (closeChanged || closeHolder === empty) {
                        closeHolder = `ClassPointsScreenKt$ClassPointsScreen$6$2$1`(vm, 1)
                        composer.updateRememberedValue(closeHolder)
                    }
                    composer.endReplaceGroup()
                    val onCloseScheduled = closeHolder as Function0<*>
                    composer.startReplaceGroup(1275076757)
                    val cancelChanged = composer.changedInstance(vm)
                    var cancelHolder = composer.rememberedValue()
                    if (cancelChanged || cancelHolder === empty) {
                        cancelHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(vm, 2)
                        composer.updateRememberedValue(cancelHolder)
                    }
                    val onCancelScheduled = cancelHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    IntOffsetKt.ScheduledListSheet(
                        scheduledItems, onCloseScheduled, onCancelScheduled,
                        `ClassChatRoomScreen$lambda$0`(uiState).scheduledLoading, composer, 0,
                    )
                }
                composer.endReplaceGroup()
                val voicePreview = `ClassChatRoomScreen$lambda$0`(uiState).voicePreview
                composer.startReplaceGroup(1275080660)
                // Shown while the state holds a recorded voice preview. The file and duration come
                // from that preview, and the discard and send handlers are remembered per view
                // model.
                if (voicePreview != null) {
                    val file = voicePreview.file
                    val previewDurationMs = voicePreview.durationMs
                    composer.startReplaceGroup(-859254191)
                    val discardChanged = composer.changedInstance(vm)
                    var discardHolder = composer.rememberedValue()
                    if (discardChanged || discardHolder === empty) {
                        discardHolder = `ClassPointsScreenKt$ClassPointsScreen$6$2$1`(vm, 2)
                        composer.updateRememberedValue(discardHolder)
                    }
                    composer.endReplaceGroup()
                    val onDiscardVoice = discardHolder as Function0<*>
                    composer.startReplaceGroup(-859252699)
                    val sendVoiceChanged = composer.changedInstance(vm)
                    var sendVoiceHolder = composer.rememberedValue()
                    if (sendVoiceChanged || sendVoiceHolder === empty) {
                        sendVoiceHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(vm, 3)
                        composer.updateRememberedValue(sendVoiceHolder)
                    }
                    val onSendVoice = sendVoiceHolder as Function1<*, *>
                    composer.endReplaceGroup()
                    VelocityKt.VoiceTrimSheet(file, previewDurationMs, onDiscardVoice, onSendVoice, composer, 0)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1275088874)
                // Reuses ChatSettingsDialog with changed set to 0, so the dialog computes all of
                // its change bits itself.
                if (`ClassChatRoomScreen$lambda$0`(uiState).chatSettingsOpen) {
                    val chatSettings = `ClassChatRoomScreen$lambda$0`(uiState).chatSettings
                    val chatSettingsSaving = `ClassChatRoomScreen$lambda$0`(uiState).chatSettingsSaving
                    composer.startReplaceGroup(1275094064)
                    val closeChanged = composer.changedInstance(vm)
                    var closeHolder = composer.rememberedValue()
                    if (closeChanged || closeHolder === empty) {
                        closeHolder = `ClassPointsScreenKt$ClassPointsScreen$6$2$1`(vm, 3)
                        composer.updateRememberedValue(closeHolder)
                    }
                    composer.endReplaceGroup()
                    val onCloseSettings = closeHolder as Function0<*>
                    composer.startReplaceGroup(1275095522)
                    val saveChanged = composer.changedInstance(vm)
                    var saveHolder = composer.rememberedValue()
                    if (saveChanged || saveHolder === empty) {
                        saveHolder = `ClassChatRoomScreenKt$$ExternalSyntheticLambda17`(vm, 1)
                        composer.updateRememberedValue(saveHolder)
                    }
                    val onSaveSettings = saveHolder as Function2<*, *, *>
                    composer.endReplaceGroup()
                    ChatSettingsDialog(chatSettings, chatSettingsSaving, onCloseSettings, onSaveSettings, composer, 0)
                }
                composer.endReplaceGroup()
                val imageUrl = `ClassChatRoomScreen$lambda$70`(imageViewerState)
                composer.startReplaceGroup(1275098832)
                // Shown while an image URL is set in the image-viewer state; the dismiss handler
                // holds that state.
                if (imageUrl != null) {
                    composer.startReplaceGroup(-859239379)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `StaffPaneKt$$ExternalSyntheticLambda3`(imageViewerState, 27)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissImage = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    zzak.ChatImageViewerDialog(imageUrl, onDismissImage, composer, 48)
                }
                composer.endReplaceGroup()
                val videoUrl = `ClassChatRoomScreen$lambda$73`(videoViewerState)
                // Shown while a video URL is set in the video-viewer state; the dismiss handler
                // holds that state.
                if (videoUrl != null) {
                    composer.startReplaceGroup(-859237203)
                    var dismissHolder = composer.rememberedValue()
                    if (dismissHolder === empty) {
                        dismissHolder = `StaffPaneKt$$ExternalSyntheticLambda3`(videoViewerState, 28)
                        composer.updateRememberedValue(dismissHolder)
                    }
                    val onDismissVideo = dismissHolder as Function0<*>
                    composer.endReplaceGroup()
                    com.google.common.base.Preconditions.ChatVideoViewerDialog(
                        videoUrl, null, false, null, onDismissVideo, composer, 196608, 30,
                    )
                }
            }
            // The restart block passes model, the resolved view model, together with the resolved
            // enabled flag and callback. A rerun with bit 0 of changed set then takes the reuse
            // branch at the top.
            val scope: RecomposeScopeImpl? = composer.endRestartGroup()
            scope?.updateScope(
                `ClassMembersSheetKt$$ExternalSyntheticLambda6`(
                    classGroupId, subjectId, title, subtitle, onBack, enabled, memberCallback, model, changed, defaults,
                ),
            )
        }

        /**
         * Builds the callbacks for one side of the conversation: mine is true for the user's own
         * bubbles. Playback, viewer and file-open callbacks are built for everyone. Edit needs
         * mine. Forward, select and pin need a teacher. One further action needs a teacher and
         * mine together. The info action follows the user-type rule below.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$buildActions`(
            model: ClassChatRoomViewModel,
            uiState: MutableState<*>,
            forwardMessagesState: MutableState<*>,
            selectedIdsState: MutableState<*>,
            infoMessageState: MutableState<*>,
            player: AudioPlayer,
            playingIdState: MutableState<*>,
            imageViewerState: MutableState<*>,
            videoViewerState: MutableState<*>,
            scope: CoroutineScope,
            toast: ChatToastState,
            openFailedText: String,
            context: Context,
            uiMessages: List<*>,
            notLoadedText: String,
            listState: LazyListState,
            highlightedIdState: MutableState<*>,
            copiedText: String,
            mine: Boolean,
        ): BubbleActions {
            // Edit is offered only for the user's own messages, regardless of role.
            val onEdit = if (mine) `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 4) else null
            val isTeacher = (uiState.value as ClassChatRoomUiState).isTeacher
            val onForward = if ((uiState.value as ClassChatRoomUiState).isTeacher) {
                `CreatureKt$$ExternalSyntheticLambda4`(forwardMessagesState, 8)
            } else {
                null
            }
            val onSelect = if ((uiState.value as ClassChatRoomUiState).isTeacher) {
                `CreatureKt$$ExternalSyntheticLambda4`(selectedIdsState, 9)
            } else {
                null
            }
            val onPin = if ((uiState.value as ClassChatRoomUiState).isTeacher) {
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 13)
            } else {
                null
            }
            val onTeacherOwnAction = if ((uiState.value as ClassChatRoomUiState).isTeacher && mine) {
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 14)
            } else {
                null
            }
            val userTypeId = (uiState.value as ClassChatRoomUiState).myUserTypeId
            // Info is never offered to user types 0, 4 or 5. For the remaining types it is offered
            // on the user's own messages, and types 1 and 2 get it on every message. Example: type
            // 3 gets it only on its own messages, while type 4 never gets it.
            val onInfo = if (!listOf(0, 4, 5).contains(userTypeId) &&
                (mine || (uiState.value as ClassChatRoomUiState).myUserTypeId == 1 ||
                    (uiState.value as ClassChatRoomUiState).myUserTypeId == 2)
            ) {
                `CreatureKt$$ExternalSyntheticLambda4`(infoMessageState, 10)
            } else {
                null
            }
            // Argument order must match the BubbleActions constructor exactly, because many
            // entries share a function type. The view-model handlers differ only in the variant
            // number passed with the model.
            return BubbleActions(
                `GroupRoomScreenKt$$ExternalSyntheticLambda83`(player, playingIdState, 1),
                `GroupRoomScreenKt$$ExternalSyntheticLambda2`(player, 3),
                `GroupRoomScreenKt$$ExternalSyntheticLambda62`(player, 1),
                `CreatureKt$$ExternalSyntheticLambda4`(imageViewerState, 11),
                `GroupRoomScreenKt$$ExternalSyntheticLambda64`(player, playingIdState, videoViewerState, 1),
                `ClassChatRoomScreenKt$ClassChatRoomScreen$buildActions$12`(scope, model, toast, openFailedText, context),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 5),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 6),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 7),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 8),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 9),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda17`(model, 2),
                onEdit,
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda17`(model, 3),
                isTeacher,
                onForward,
                onPin,
                onTeacherOwnAction,
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda15`(uiMessages, scope, toast, notLoadedText, model, listState, highlightedIdState),
                `GroupRoomScreenKt$$ExternalSyntheticLambda75`(toast, copiedText, 1),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 10),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 11),
                `ClassChatRoomScreenKt$$ExternalSyntheticLambda5`(model, 12),
                null,
                onInfo,
                onSelect,
                150995968,
            )
        }

        /**
         * Reads the current room state. Reading value inside composition subscribes the caller, so
         * every call site recomposes when the state changes. A value of another type throws
         * ClassCastException.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$0`(state: MutableState<*>): ClassChatRoomUiState =
            state.value as ClassChatRoomUiState

        /**
         * Returns the inner message flow that is currently held in the outer flow's state.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$1`(state: MutableState<*>): StateFlow<*> = state.value as StateFlow<*>

        /**
         * A null value casts to Int? without error, while any value of another type throws
         * ClassCastException.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$14`(state: MutableState<*>): Int? = state.value as Int?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$18`(state: MutableState<*>): Float = (state.value as Number).toFloat()

        /**
         * The value is cast to Number first and then converted, so a Long or Float emission is
         * truncated rather than failing; for example, 1500.9f becomes 1500.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$19`(state: MutableState<*>): Int = (state.value as Number).toInt()

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$20`(state: MutableState<*>): Int = (state.value as Number).toInt()

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$21`(state: MutableState<*>): Float = (state.value as Number).toFloat()

        /**
         * Casting a null value to Boolean throws, so the buffering flow must always emit a
         * non-null value.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$22`(state: MutableState<*>): Boolean = state.value as Boolean

        /**
         * Null until the picker reports a kind; the caption sheet receives this value as its kind.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$27`(state: MutableState<*>): AttachKind? = state.value as AttachKind?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$32`(state: MutableState<*>): Boolean = state.value as Boolean

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$35`(state: MutableState<*>): Boolean = state.value as Boolean

        /**
         * Reactions map keyed by message id; ClassChatRoomScreen$toUi looks up each message's list
         * in it.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$4`(state: MutableState<*>): Map<*, *> = state.value as Map<*, *>

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$41`(state: MutableState<*>): Boolean = state.value as Boolean

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$44`(state: MutableState<*>): Boolean = state.value as Boolean

        /**
         * A null value means no forward is in progress. A list value both shows the forward picker
         * and keys the forward effect.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$47`(state: MutableState<*>): List<*>? = state.value as List<*>?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$50`(state: MutableState<*>): Set<*> = state.value as Set<*>

        /**
         * The message whose action sheet is open, or null when no sheet is shown.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$lambda$55`(state: MutableState<*>): UiMessage? = state.value as UiMessage?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$64`(state: MutableState<*>): UiMessage? = state.value as UiMessage?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$67`(state: MutableState<*>): Int? = state.value as Int?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$7`(state: MutableState<*>): PendingShare.Share? =
            state.value as PendingShare.Share?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$70`(state: MutableState<*>): String? = state.value as String?

        @JvmStatic
        fun `ClassChatRoomScreen$lambda$73`(state: MutableState<*>): String? = state.value as String?

        @JvmStatic
        fun `ClassChatRoomScreen$scrollTo`(
            uiMessages: List<*>,
            scope: CoroutineScope,
            toast: ChatToastState,
            notLoadedText: String,
            model: ClassChatRoomViewModel,
            listState: LazyListState,
            highlightedIdState: MutableState<Int?>,
            messageId: Int,
        ) {
            // Looks up the message's position among the mapped messages. Example: with five
            // messages and the id at index 1, the target is 4 - 1 = 3.
            val index = uiMessages.indexOfFirst { (it as UiMessage).id == messageId }
            // When the id is not among the mapped messages, a coroutine is launched with the id,
            // toast, text, view model, list state and highlight state, and nothing else happens
            // here.
            if (index < 0) {
                JobKt.`launch$default`(
                    scope, null, null,
                    `ClassChatRoomScreenKt$ClassChatRoomScreen$scrollTo$1`(messageId, toast, notLoadedText, model, listState, highlightedIdState, null),
                    3,
                )
                return
            }
            // The list is laid out newest-first, so the item index counts from the end.
            val target = uiMessages.lastIndex - index
            // The highlight is set synchronously, before the launched scroll job runs.
            highlightedIdState.value = messageId
            JobKt.`launch$default`(
                scope, null, null,
                `ClassChatRoomScreenKt$ClassChatRoomScreen$scrollTo$2`(listState, target, null),
                3,
            )
        }

        /**
         * Converts one ClassChatMessage into the UiMessage the list draws. It reads myUserId from
         * the state to decide ownership, the current message list to build reply previews, and the
         * reaction map for reactions. Receipt style is always DOUBLE_GREEN, and every message
         * receives the same forward flag.
         */
        @JvmStatic
        fun `ClassChatRoomScreen$toUi`(
            canForward: Boolean,
            uiState: MutableState<*>,
            model: ClassChatRoomViewModel,
            messagesState: MutableState<*>,
            reactionsState: MutableState<*>,
            message: ClassChatMessage,
        ): UiMessage {
            val id = message.id
            val myUserId = (uiState.value as ClassChatRoomUiState).myUserId
            val mine = message.senderUserId == myUserId
            val createdAt = message.createdAt
            // Maps status ordinals 0, 1 and 2 to sending, sent and failed. Any other ordinal
            // throws, which aborts the conversion.
            val status = when (message.status.ordinal) {
                0 -> UiSendStatus.SENDING
                1 -> UiSendStatus.SENT
                2 -> UiSendStatus.FAILED
                else -> throw HttpException(false)
            }
            val style = ReceiptStyle.DOUBLE_GREEN
            val noItems = emptyList<Any?>()
            val isDeleted = message.isDeleted
            // A deleted message keeps no attachments, reports an attachment count of 0 and gets no
            // link URL below.
            val attachments: List<*> = if (isDeleted) {
                noItems
            } else {
                (message.attachments as List<ClassChatAttachment>).map { attachment ->
                    val type = ChatUiModelsKt.uiAttachmentType(attachment.attachmentType, attachment.fileName)
                    // Each file path is resolved to a URL through the repository. The duration is
                    // multiplied by 1000, so 12 becomes 12000, and it stays null when absent.
                    val url = ClassChatRepository.resolveMediaUrl(attachment.filePath)
                    val durationMs = attachment.duration?.let { it * 1000 }
                    UiAttachment(attachment.id, type, url, attachment.fileName, attachment.fileSize, durationMs, null, 192)
                }
            }
            val attachmentCount = if (isDeleted) 0 else message.attachmentCount
            // A reply id of 0 or below counts as no reply, so such a message gets no preview.
            val replyToMessageId = message.replyToMessageId?.takeIf { it.toInt() > 0 }
            val preview: UiReplyPreview? = if (replyToMessageId != null) {
                val replyId = replyToMessageId.toInt()
                // The original message is looked up only in the currently loaded list. When it is
                // not loaded, the preview falls back to the fields stored on the message, and the
                // attachment type is null.
                val original = (messagesState.value as List<ClassChatMessage>).firstOrNull { it.id == replyId }
                val firstAttachment = original?.attachments?.firstOrNull() as ClassChatAttachment?
                val replySender = message.replyToSender ?: original?.senderName
                // The stored reply text wins when it is not blank; otherwise the original's
                // non-blank text is used, and null when neither has any.
                val replyText = message.replyToText?.takeIf { !it.isBlank() }
                    ?: original?.messageText?.takeIf { !it.isBlank() }
                val replyType = if (firstAttachment != null) {
                    ChatUiModelsKt.uiAttachmentType(firstAttachment.attachmentType, firstAttachment.fileName)
                } else {
                    null
                }
                UiReplyPreview(replyId, replySender, replyText, replyType)
            } else {
                null
            }
            // Messages with no entry in the map get an empty reaction list.
            val reactionList = (reactionsState.value as Map<*, *>)[message.id] as List<*>?
            val reactions = reactionList ?: noItems
            val editedAt = message.editedAt
            val deleted = message.isDeleted
            val linkUrl = if (deleted) null else ChatUiModelsKt.firstUrlIn(message.messageText)
            return UiMessage(
                id, mine, message.senderUserId, message.senderName, message.messageText, createdAt, status, style, 0,
                message.isPinned, attachments, attachmentCount, null, preview, reactions, editedAt, deleted, linkUrl,
                null, false, canForward, false, false, 7082240,
            )
        }

        /**
         * Draws a 32 dp circle filled with the brush for subject, with the subject's first letter
         * centred in white bold 14 sp text. The brush comes from ChatTokens.subjectBrush, so equal
         * subjects always get the same fill.
         */
        @JvmStatic
        fun SubjectLetterCircle(subject: String, composer: ComposerImpl, changed: Int) {
            composer.startRestartGroup(-945237268)
            // Skips only when bit 0 is clear and subject reads "same" (value 2 in the low slot). A
            // new subject sets 4, which fails the check and redraws.
            if (((changed or (if (composer.changed(subject)) 4 else 2)) and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val modifier = ImageKt.`background$default`(
                    BlurKt.clip(SizeKt.size_3ABfNKs(Modifier, 32.0f), RoundedCornerShapeKt.CircleShape),
                    ChatTokens.subjectBrush(subject),
                    null,
                    6,
                )
                val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                // Opens a reusable node: a new layout node is created while inserting, and the
                // existing one is reused otherwise. The setters below then update it, and
                // end(true) closes this node group.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is written only on insert, or when the remembered hash
                // differs from the current one.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                // Uses the first character after trimming, uppercased with Locale.ROOT so the
                // result does not depend on the device language. Example: " math" gives "M", and a
                // blank subject gives "?".
                val firstChar = subject.trim().firstOrNull()
                val letter = firstChar?.toString()?.uppercase(Locale.ROOT) ?: "?"
                TextKt.Text__4IGK_g(
                    letter, null, Color.White, TextUnitKt.getSp(14), null, FontWeight.Bold, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026,
                )
                composer.end(true)
            }
            // The restart block redraws with the same subject and the caller's changed bits.
            val scope: RecomposeScopeImpl? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = `ReceiptsScreenKt$$ExternalSyntheticLambda2`(subject, changed, 10)
            }
        }

        /**
         * Writes a Boolean state value from outside the screen function.
         */
        @JvmStatic
        fun `_access$ClassChatRoomScreen$lambda$39`(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        /**
         * Suspends until the view model reports the message as available, then scrolls to it. It
         * returns false when ensureVisible fails, or when the id is still missing from the loaded
         * list afterwards. It returns true once the scroll has been attempted.
         */
        @JvmStatic
        suspend fun `_access$ClassChatRoomScreen$scrollToLoaded`(
            model: ClassChatRoomViewModel,
            listState: LazyListState,
            highlightedIdState: MutableState<Int?>,
            messageId: Int,
        ): Boolean {
            if (!model.ensureVisible(messageId)) {
                return false
            }
            // Reads the inner list directly from the view model, not the mapped list, so messages
            // loaded by ensureVisible are already included.
            val messages = (model.messages.value as StateFlow<*>).value as List<ClassChatMessage>
            val index = messages.indexOfFirst { it.id == messageId }
            if (index < 0) {
                return false
            }
            // The list is laid out newest-first, so the item index counts from the end.
            val target = messages.lastIndex - index
            // The wait is capped at 1000 ms; on timeout, withTimeoutOrNull returns null and the
            // function carries on.
            @Suppress("UNCHECKED_CAST")
            withTimeoutOrNull(
                1000L,
                `ClassChatRoomScreenKt$ClassChatRoomScreen$scrollToLoaded$2`(listState, target, null)
                    as suspend CoroutineScope.() -> Any?,
            )
            // The highlight is set before the animated scroll. Any failure from the animation is
            // absorbed by runCatching, so the function still returns true.
            highlightedIdState.value = messageId
            runCatching { listState.animateScrollToItem(target, 0) }
            return true
        }

        /**
         * The message comes first and the value second; a null value throws NullPointerException
         * carrying that message.
         */
        @JvmStatic
        fun checkNotNull(message: String?, value: Any?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Builds the rounded AutoAwesome icon on the first call and caches it in _autoAwesome;
         * later calls return the cached instance without rebuilding.
         */
        @JvmStatic
        fun getAutoAwesome(): ImageVector {
            val cached = _autoAwesome
            if (cached != null) {
                return cached
            }
            // The icon uses a 24 by 24 size and viewport and is filled with solid black; the
            // caller's tint determines the colour shown.
            val builder = ImageVector.Builder("Rounded.AutoAwesome", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val color = SolidColor(Color.Black)
            val store: FragmentStore = `Anchor$$ExternalSyntheticOutline0`.`m$1`(19.46f, 8.0f, 0.79f, -1.75f)
            store.lineTo(22.0f, 5.46f)
            store.curveToRelative(0.39f, -0.18f, 0.39f, -0.73f, 0.0f, -0.91f)
            store.lineToRelative(-1.75f, -0.79f)
            store.lineTo(19.46f, 2.0f)
            store.curveToRelative(-0.18f, -0.39f, -0.73f, -0.39f, -0.91f, 0.0f)
            store.lineToRelative(-0.79f, 1.75f)
            store.lineTo(16.0f, 4.54f)
            store.curveToRelative(-0.39f, 0.18f, -0.39f, 0.73f, 0.0f, 0.91f)
            store.lineToRelative(1.75f, 0.79f)
            store.lineTo(18.54f, 8.0f)
            store.curveTo(18.72f, 8.39f, 19.28f, 8.39f, 19.46f, 8.0f)
            `Anchor$$ExternalSyntheticOutline0`.m(store, 11.5f, 9.5f, 9.91f, 6.0f)
            store.curveTo(9.56f, 5.22f, 8.44f, 5.22f, 8.09f, 6.0f)
            store.lineTo(6.5f, 9.5f)
            store.lineTo(3.0f, 11.09f)
            store.curveToRelative(-0.78f, 0.36f, -0.78f, 1.47f, 0.0f, 1.82f)
            store.lineToRelative(3.5f, 1.59f)
            store.lineTo(8.09f, 18.0f)
            store.curveToRelative(0.36f, 0.78f, 1.47f, 0.78f, 1.82f, 0.0f)
            store.lineToRelative(1.59f, -3.5f)
            store.lineToRelative(3.5f, -1.59f)
            store.curveToRelative(0.78f, -0.36f, 0.78f, -1.47f, 0.0f, -1.82f)
            `Anchor$$ExternalSyntheticOutline0`.`m$2`(store, 11.5f, 9.5f, 18.54f, 16.0f)
            store.lineToRelative(-0.79f, 1.75f)
            store.lineTo(16.0f, 18.54f)
            store.curveToRelative(-0.39f, 0.18f, -0.39f, 0.73f, 0.0f, 0.91f)
            store.lineToRelative(1.75f, 0.79f)
            store.lineTo(18.54f, 22.0f)
            store.curveToRelative(0.18f, 0.39f, 0.73f, 0.39f, 0.91f, 0.0f)
            store.lineToRelative(0.79f, -1.75f)
            store.lineTo(22.0f, 19.46f)
            store.curveToRelative(0.39f, -0.18f, 0.39f, -0.73f, 0.0f, -0.91f)
            store.lineToRelative(-1.75f, -0.79f)
            store.lineTo(19.46f, 16.0f)
            store.curveTo(19.28f, 15.61f, 18.72f, 15.61f, 18.54f, 16.0f)
            store.close()
            // All segments from the path store become one filled path, and build() then produces
            // the immutable ImageVector.
            ImageVector.Builder.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color, 14336)
            val vector = builder.build()
            _autoAwesome = vector
            return vector
        }

        /**
         * Builds the rounded PlayArrow icon on the first call and caches it in _playArrow; later
         * calls return the cached instance.
         */
        @JvmStatic
        fun getPlayArrow(): ImageVector {
            val cached = _playArrow
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder("Rounded.PlayArrow", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val color = SolidColor(Color.Black)
            // The list has capacity for 32 nodes, but only the eight added below are used, forming
            // one closed filled path.
            val nodes = ArrayList<PathNode>(32)
            nodes.add(PathNode.MoveTo(8.0f, 6.82f))
            nodes.add(PathNode.RelativeVerticalTo(10.36f))
            nodes.add(PathNode.RelativeCurveTo(0.0f, 0.79f, 0.87f, 1.27f, 1.54f, 0.84f))
            nodes.add(PathNode.RelativeLineTo(8.14f, -5.18f))
            nodes.add(PathNode.RelativeCurveTo(0.62f, -0.39f, 0.62f, -1.29f, 0.0f, -1.69f))
            nodes.add(PathNode.LineTo(9.54f, 5.98f))
            nodes.add(PathNode.CurveTo(8.87f, 5.55f, 8.0f, 6.03f, 8.0f, 6.82f))
            nodes.add(PathNode.Close)
            ImageVector.Builder.`addPath_oIyEayM$default`(builder, nodes, 0, color, 14336)
            val vector = builder.build()
            _playArrow = vector
            return vector
        }
    }
}
