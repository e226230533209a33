/*
 * Requests the class settings for one class group; runCatching catches any failure, so fetch
 * itself never throws.
 */
package com.ralvavik.school.features.classchat.presentation

internal class ChatSettingsFetcher(
    private val viewModel: ClassChatRoomViewModel,
    private val classGroupId: Int
) {
    suspend fun fetch() {
        runCatching { viewModel.settingsRepo.get("class", classGroupId) }
    }
}
