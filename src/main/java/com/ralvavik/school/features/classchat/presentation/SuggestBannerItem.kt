/*
 * Shows a lazy list card that offers to stop subject posts for all suggested members at once. The
 * message and the button label both embed the suggested count. The action passes the whole list to
 * onAskExclusion with true, the same flag MemberExclusionRow uses to stop one member.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.localization.tr

private class SuggestBannerItem(
    private val suggestedMembers: List<ClassChatMember>,
    private val subjectName: String,
    private val onAskExclusion: (List<ClassChatMember>, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // The placeholders are positional: %1 takes the member count and %2 the subject name, so
        // the argument order must match.
        val s = tr(
            "classchat.excl.suggest_banner",
            "%1\$s students are registered with another religion. Stop %2\$s posts for them?",
            suggestedMembers.size,
            subjectName
        )
        val s1 = tr("classchat.excl.stop_all", "Stop for %s", suggestedMembers.size)
        ExclusionSuggestCard(
            s,
            s1,
            { onAskExclusion(suggestedMembers, true) },
            Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}
