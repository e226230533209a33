/*
 * Runs one of two file actions when invoked as a no-argument function: saving a head post file to
 * the device, or passing an absolute URL to SharedCall's open-with routine. The constructor chosen
 * sets kind and the payload kept in extra, which invoke casts back. busy and percent are shared
 * Compose state that reports progress, and savedMsg and failMsg are templates filled with a
 * location or a reason.
 */
package com.ralvavik.school.features.headfiles.presentation

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.ralvavik.school.core.poll.SharedCall
import com.ralvavik.school.features.chatcommon.presentation.MediaSaver
import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadFileDto

import kotlinx.coroutines.launch

/** Server-file action: save a file to the device or open it with another app. */
class HeadFileAction private constructor(
	private val kind: Int,
	private val scope: kotlinx.coroutines.CoroutineScope,
	private val busy: MutableState<Boolean>,
	private val percent: MutableState<Float>,
	private val context: Context,
	private val savedMsg: String,
	private val failMsg: String,
	private val extra: Any?,
) : Function0<Unit> {
	/** kind 0: save a head post file. */
	constructor(
		scope: kotlinx.coroutines.CoroutineScope,
		busy: MutableState<Boolean>,
		percent: MutableState<Float>,
		dto: HeadFileDto,
		context: Context,
		savedMsg: String,
		failMsg: String,
		) : this(0, scope, busy, percent, context, savedMsg, failMsg, dto)
	/** kind 1: open a file with another app. */
	constructor(
		scope: kotlinx.coroutines.CoroutineScope,
		busy: MutableState<Boolean>,
		percent: MutableState<Float>,
		context: Context,
		savedMsg: String,
		failMsg: String,
		absUrl: String,
		) : this(1, scope, busy, percent, context, savedMsg, failMsg, absUrl)
	override fun invoke() {
		when (kind) {
			0 -> {
				// Resetting progress before launching means the UI shows busy at 0 before the
				// first progress callback arrives.
				busy.value = true
				percent.value = 0f
				// Only the kind 0 constructor stores a HeadFileDto in extra, so this cast matches
				// it.
				val dto = extra as HeadFileDto
				scope.launch {
					// Only a file kind of exactly "image" is saved as an image; any other kind is
					// saved as a generic file.
					val type = if (dto.headFileKind() == "image") {
						UiAttachmentType.IMAGE
					} else {
						UiAttachmentType.FILE
					}
					val url = dto.url.headAbsUrl()
					val name = dto.headFileName()
					val r = MediaSaver.save(
						url,
						name,
						context,
						{ progress: Float -> percent.value = progress },
						type,
					)
					busy.value = false
					// replace substitutes every %s, so "Saved to %s" with where "Downloads" gives
					// "Saved to Downloads".
					val msg = when (r) {
						is MediaSaver.Result.Saved -> savedMsg.replace("%s", r.where)
						is MediaSaver.Result.Failed -> failMsg.replace("%s", r.reason)
					}
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
				}
			}

			else -> SharedCall.`PlanFileButton$openWith`(
				scope,
				busy,
				percent,
				context,
				savedMsg,
				failMsg,
				extra as String,
			)
		}
	}
}
