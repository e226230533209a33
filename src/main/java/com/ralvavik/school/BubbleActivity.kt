/*
 * Hosts a single conversation inside a chat bubble. attachBaseContext applies the saved language
 * before any resources load. onCreate parses a DeepLink from the intent, resolves the title and
 * subtitle, and stores the target in the selection holder for that conversation type. It then
 * wraps the matching screen in the theme, media settings and snackbar scaffold. The companion
 * builder writes the extras and link fields that onCreate reads back, and both `when` blocks
 * switch on the same four type strings, so a new type must be added to each.
 */
package com.ralvavik.school

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralvavik.school.core.media.MediaSettings
import com.ralvavik.school.core.media.LocalMediaSettings
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.features.chatgroup.presentation.GroupRoomScreen
import com.ralvavik.school.features.chatgroup.presentation.SelectedGroupHolder
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomScreen
import com.ralvavik.school.features.classchat.presentation.SelectedClassChatHolder
import com.ralvavik.school.features.directmessage.presentation.DirectMessageScreen
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder
import com.ralvavik.school.features.support.presentation.SelectedSenderHolder
import com.ralvavik.school.features.support.presentation.SupportConversationScreen
import com.ralvavik.school.localization.AppLanguage
import com.ralvavik.school.localization.LanguageViewModel
import com.ralvavik.school.localization.LocaleManager
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.ui.AppSnackbarScaffold
import com.ralvavik.school.ui.SnackbarController
import com.ralvavik.school.ui.theme.RalvavikTheme
import com.ralvavik.school.ui.theme.ThemeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Activity opened from a chat bubble. It reads a [DeepLink] from the intent and
 * shows that single conversation (support, group, class or direct message),
 * closing itself when the conversation is left or the link is unusable.
 */
@AndroidEntryPoint
class BubbleActivity : Hilt_BubbleActivity() {

	/**
	 * These are filled in by Hilt during activity creation, so attachBaseContext reads the
	 * language from preferences directly instead of using any of them.
	 */
	@Inject lateinit var mediaSettings: MediaSettings
	@Inject lateinit var snackbarController: SnackbarController
	@Inject lateinit var translator: Translator

	override fun attachBaseContext(newBase: Context) {
		// A missing "code" entry passes null to AppLanguage.fromCode, which then chooses the
		// fallback language. The wrapped context goes to super, so every resource lookup uses that
		// locale.
		val prefs = newBase.getSharedPreferences("lang_prefs_plain", Context.MODE_PRIVATE)
		val lang = AppLanguage.fromCode(prefs.getString("code", null))
		super.attachBaseContext(LocaleManager.apply(newBase, lang))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Edge-to-edge is enabled before super.onCreate, so it is in place before any content is
		// set.
		enableEdgeToEdge()
		super.onCreate(savedInstanceState)

		val link = DeepLink.fromIntent(intent)
		// With no readable link there is nothing to show, so the activity finishes before
		// setContent. The return stops the holders and UI from being set up.
		if (link == null) {
			finish()
			return
		}

		// Precedence is a non-blank extra, then link.name, then "". For example, a title extra of
		// "  " with link.name "Math" gives "Math".
		val title = intent.getStringExtra("bubble_title")
			?.takeIf { it.isNotBlank() }
			?: link.name
			?: ""
		// An absent subtitle becomes "". The class branch then turns that blank value into null
		// for the holder.
		val subtitle = intent.getStringExtra("bubble_subtitle").orEmpty()

		// Publish the chosen conversation to its selection holder.
		when (link.type) {
			"support" -> {
				// The support target is identified only by user id and name, with sender cleared.
				SelectedSenderHolder.sender = null
				SelectedSenderHolder.chatTargetUserId = link.id
				SelectedSenderHolder.chatTargetName = title
			}
			"group" -> {
				SelectedGroupHolder.chatGroupId = link.id
				SelectedGroupHolder.name = title
			}
			"class" -> SelectedClassChatHolder.subject = ClassChatSubject(
				link.id, link.subjectId ?: 0, subtitle.takeIf { it.isNotBlank() }, null, title, null, 0, 0,
			)
			"dm" -> {
				SelectedDmTargetHolder.userId = link.id
				SelectedDmTargetHolder.name = title
			}
		}

		// Theme, mode and language are collected as Compose state, so changing any of them
		// recomposes the whole bubble.
		setContent {
			val themeViewModel: ThemeViewModel = viewModel()
			val languageViewModel: LanguageViewModel = viewModel()
			val theme by themeViewModel.theme.collectAsState()
			val mode by themeViewModel.mode.collectAsState()
			val language by languageViewModel.language.collectAsState()

			RalvavikTheme(theme = theme, mode = mode, language = language, translator = translator) {
				CompositionLocalProvider(LocalMediaSettings provides mediaSettings) {
					AppSnackbarScaffold(snackbarController) {
						// Leaving the conversation closes the bubble.
						val close: () -> Unit = { finish() }
						// An unrecognised type calls finish from composition. The earlier holder
						// `when` has no branch for it, so nothing was stored.
						when (link.type) {
							"support" -> SupportConversationScreen(
								adminUserId = link.id,
								adminFullName = title,
								onBack = close,
							)
							"group" -> GroupRoomScreen(
								chatGroupId = link.id,
								name = title,
								onBack = close,
							)
							"class" -> ClassChatRoomScreen(
								classGroupId = link.id,
								subjectId = link.subjectId,
								subjectTitle = title.ifBlank { "Class chat" },
								classDisplay = subtitle,
								onBack = close,
							)
							"dm" -> DirectMessageScreen(
								userId = link.id,
								displayName = title,
								onBack = close,
							)
							else -> close()
						}
					}
				}
			}
		}
	}

	companion object {
		/**
		 * The data URI is built from link.shortcutId. putInto adds the link's own fields, which
		 * DeepLink.fromIntent reads back in onCreate.
		 */
		fun intent(context: Context, link: DeepLink, title: String, subtitle: String?): Intent =
			Intent(context, BubbleActivity::class.java)
				.setAction(Intent.ACTION_VIEW)
				.setData(Uri.parse("ralvavik://bubble/${link.shortcutId}"))
				.putExtra("bubble_title", title)
				.putExtra("bubble_subtitle", subtitle)
				.also(link::putInto)
	}
}
