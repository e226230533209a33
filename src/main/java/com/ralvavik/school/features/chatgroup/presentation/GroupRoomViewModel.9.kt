package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class GroupRoomViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: ChatGroupRepository,
    private val classRepo: ClassChatRepository,
    private val prefs: SecurePreferences,
    private val api: ChatGroupApiService
) : ViewModel() {

    private var forwardIds: List<Int>? = null

    /**
     * A missing argument gives 0.
     */
    private val chatGroupId: Int = savedStateHandle["chatGroupId"] ?: 0
    private val _state = MutableStateFlow(
        GroupRoomUiState(
            myUserId = prefs.userId,
            myUserName = prefs.userName ?: "",
            myUserTypeId = prefs.userTypeId ?: 0,
            mySchoolId = prefs.schoolId,
            chatGroupId = chatGroupId
        )
    )
    val state: StateFlow<GroupRoomUiState> = _state.asStateFlow()

    private suspend fun forwardOnce(
        mid: Int,
        target: ForwardTarget
    ): Boolean {
            val st = _state.value
            val msg = findMessage(mid)
            if (msg == null || msg.isDeleted) {
                return false
            }
            val text = msg.messageText?.trim().orEmpty()
            
            val att = msg.attachments.firstOrNull {
                !it.filePath.startsWith("file://", ignoreCase = true)
            }
            
            // Class targets carry their list position as id, so the real class chat comes from
            // classForwardTargets; a position missing from the latest listing gives an error.
            val classTarget = if (target.kind == "class") classForwardTargets[target.id] else null
            val result = when {
                target.kind == "class" && classTarget == null ->
                    ApiResult.Error(message = "Unknown class chat")
                att != null && target.kind == "class" -> {
                    val cls = classTarget!!
                    classRepo.forwardAttachment(
                        classGroupId = cls.first,
                        subjectId = cls.second,
                        schoolId = cls.third,
                        userId = st.myUserId,
                        userName = st.myUserName,
                        att = ClassChatAttachment(
                            0,
                            0,
                            att.attachmentType,
                            att.filePath,
                            att.fileName,
                            att.fileSize,
                            att.thumbnailUrl,
                            null
                        ),
                        text = text.takeIf { it.isNotBlank() }
                    )
                }
                att != null && target.kind == "group" -> repo.forwardAttachment(
                    chatGroupId = target.id,
                    userId = st.myUserId,
                    userName = st.myUserName,
                    attachmentType = att.attachmentType,
                    filePath = att.filePath,
                    fileName = att.fileName,
                    fileSize = att.fileSize,
                    text = text.takeIf { it.isNotBlank() }
                )
                // The text is queued locally first, and its local id is then used to dispatch the
                // pending send.
                text.isNotBlank() && target.kind == "class" -> {
                    val cls = classTarget!!
                    val localMessageId = classRepo.enqueueLocalText(
                        classGroupId = cls.first,
                        userId = st.myUserId,
                        userName = st.myUserName,
                        text = text,
                        subjectId = cls.second
                    )
                    classRepo.dispatchPendingSend(
                        localMessageId = localMessageId,
                        classGroupId = cls.first,
                        userId = st.myUserId,
                        text = text,
                        subjectId = cls.second,
                        schoolId = cls.third
                    )
                }
                text.isNotBlank() && target.kind == "group" -> {
                    val localMessageId = repo.enqueueLocalText(
                        chatGroupId = target.id,
                        userId = st.myUserId,
                        userName = st.myUserName,
                        text = text
                    )
                    repo.dispatchPendingText(
                        localMessageId = localMessageId,
                        chatGroupId = target.id,
                        userId = st.myUserId,
                        text = text
                    )
                }
                else -> null
            }
            return when (result) {
                is ApiResult.Success      -> true
                is ApiResult.Error        -> {
                    _state.update { it.copy(error = result.message) }
                    false
                }
                else                      -> false
            }
        }


    fun openForward(messageId: Int) {
        val s = _state.value
        // User types 4 and 5 cannot forward.
        if (s.myUserTypeId == 4 || s.myUserTypeId == 5) return
        viewModelScope.launch {
            // A failed fetch gives an empty list; the forward sheet still opens, with no targets.
            val dtos = (repo.getForwardTargets() as? ApiResult.Success)?.data ?: emptyList()
            val targets = ArrayList<ForwardTarget>()
            classForwardTargets.clear()
            dtos.forEachIndexed { index, dto ->
                // Class targets are listed under their position; the real class chat ids live in classForwardTargets.
                val listId = index + 1
                when (dto.kind.lowercase(Locale.ROOT)) {
                    "class" -> {
                        val classGroupId = dto.classGroupId ?: return@forEachIndexed
                        classForwardTargets[listId] = Triple(
                            classGroupId,
                            dto.subjectId?.takeIf { it > 0 },
                            dto.schoolId ?: s.mySchoolId
                        )
                        targets.add(ForwardTarget("class", listId, dto.name ?: "", null, dto.subtitle))
                    }
                    "group" -> {
                        // Groups without an id, and the current group itself, are not offered.
                        val groupId = dto.chatGroupId?.takeIf { it != s.chatGroupId } ?: return@forEachIndexed
                        val imageUrl = repo.resolveMediaUrl(dto.imageUrl)
                        targets.add(
                            ForwardTarget("group", groupId, dto.name ?: "", imageUrl.takeIf { it.isNotBlank() })
                        )
                    }
                }
            }
            _state.update { it.copy(forwardMessageId = messageId, forwardTargets = targets) }
        }
    }

    fun closeForward() {
        // Clearing the multi-selection keeps a later single forward from reusing it.
        forwardIds = null
        _state.update { it.copy(forwardMessageId = null) }
    }

    fun openForwardMany(ids: List<Int>) {
        // For example, [5, 0, 3, 5] becomes [3, 5], and 3 becomes forwardMessageId.
        val cleanIds = ids.filter { it > 0 }.distinct().sorted()
        if (cleanIds.isEmpty()) return
        forwardIds = cleanIds
        openForward(cleanIds.first())
    }

    fun forwardTo(target: ForwardTarget) {
        forwardToMany(listOf(target))
    }

    fun forwardToMany(targets: List<ForwardTarget>) {
            // The sheet is closed and the selection cleared before sending, even when there are no
            // targets.
            val mid = _state.value.forwardMessageId ?: return
            val ids = forwardIds ?: listOf(mid)
            forwardIds = null
            _state.update { it.copy(forwardMessageId = null) }
            if (targets.isEmpty()) return
            viewModelScope.launch {
                _state.update { it.copy(forwardInProgress = true) }
                var successCount = 0
                for (target in targets) {
                    // Sends run one after another, targets × messages times: 2 targets and 3
                    // messages make 6 calls.
                    for (id in ids) {
                        if (forwardOnce(id, target)) successCount++
                    }
                }
                _state.update {
                    it.copy(
                        forwardInProgress = false,
                        error = if (successCount == 0) it.error ?: "Nothing to forward" else null
                    )
                }
            }
        }

    /**
     * Maps list position to (classGroupId, subjectId or null, schoolId). It is rebuilt on every
     * openForward, so class ids from an older listing may point elsewhere.
     */
    private val classForwardTargets = HashMap<Int, Triple<Int, Int?, Int>>()

    fun openSearch() {
        _state.update { it.copy(
            showSearch      = true,
            searchQuery     = "",
            searchResults   = emptyList(),
            searchIndex     = 0
        ) }
    }

}
