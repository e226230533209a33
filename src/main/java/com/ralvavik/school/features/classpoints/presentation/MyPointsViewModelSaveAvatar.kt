/*
 * Saves an avatar choice through the repository, then writes the outcome into the view model's
 * state and notice flow. On success the applied avatar comes from the reply when there is one, or
 * is rebuilt from the choice. The function only clears saving and never sets it.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.AvatarChoice
import com.ralvavik.school.features.classpoints.data.AvatarStudio
import com.ralvavik.school.features.classpoints.data.ClassPointsRefused
import com.ralvavik.school.features.classpoints.data.ClassPointsUnavailable
import kotlinx.coroutines.flow.update
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Saves the chosen avatar. On success the server's answer is applied and the
 * customiser closes; on failure it stays open and a notice is emitted.
 */
internal suspend fun MyPointsViewModel.saveAvatar(choice: AvatarChoice) {
    try {
        val reply = repo.saveAvatar(choice)
        val studentId = _state.value.studentId
        // A reply is converted with the current student id. Without a reply, the avatar is built
        // from the choice itself.
        val applied = when {
            reply != null -> AvatarStudio.avatarOf(reply, studentId)
            // No avatar in the reply: fall back to what was picked.
            else -> {
                // The base creature loses any image. A Gallery choice then puts back its own
                // imageUrl and styleId, while a Creature choice stays plain.
                val creature = choice.base.copy(imageUrl = null, styleId = null)
                when (choice) {
                    is AvatarChoice.Creature -> creature
                    is AvatarChoice.Gallery -> creature.copy(imageUrl = choice.imageUrl, styleId = choice.styleId)
                }
            }
        }
        _state.update { it.copy(avatar = applied, customizing = null, saving = false) }
        // A success notice is sent only after state holds the new avatar and the customiser is
        // closed.
        _events.tryEmit(PointsMessage.Key("cp.saved", "Saved"))
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        // Nothing was applied; the customiser stays open.
        _state.update { it.copy(saving = false) }
        // IOException maps to the offline key and ClassPointsUnavailable to the not-available key.
        // A refusal with non-blank text shows that text, and everything else gets the generic save
        // failure.
        val message: PointsMessage = when {
            e is ClassPointsUnavailable || e is IOException ->
                PointsMessage.Key(
                    if (e is IOException) "cp.offline" else "cp.not_available",
                    if (e is IOException) "Class Points needs the internet. Connect and try again."
                        else "Class Points is not turned on for you.",
                )
            e is ClassPointsRefused ->
                e.message?.takeIf { it.isNotBlank() }?.let { PointsMessage.Text(it) }
                    ?: PointsMessage.Key("cp.save_failed", "Could not save. Try again.")
            else -> PointsMessage.Key("cp.save_failed", "Could not save. Try again.")
        }
        // The notice goes out after saving is cleared, so the user can retry at once.
        _events.tryEmit(message)
    }
}
