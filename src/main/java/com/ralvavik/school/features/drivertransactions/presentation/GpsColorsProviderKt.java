/*
 * Supplies GPS colours to composable content through a static composition local. GpsColorsProvider
 * picks the Dark set when the extended theme is dark, and otherwise builds a light set on the
 * MaterialTheme background. It then provides that set to the wrapped content. getNt reads whatever
 * set is in scope, falling back to the local's default when no provider encloses the caller.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.Color;

import com.ralvavik.school.features.chatcommon.presentation.ContactInfoPageKt$$ExternalSyntheticLambda9;
import com.ralvavik.school.features.livelesson.media.LessonMedia$$ExternalSyntheticLambda1;
import com.ralvavik.school.ui.theme.AppColorsKt;

import java.util.List;

public abstract class GpsColorsProviderKt {
    /**
     * Because this local is static, changing its provided value recomposes the whole provided
     * subtree rather than only the readers.
     */
    public static final StaticProvidableCompositionLocal LocalGpsColors = new StaticProvidableCompositionLocal(new LessonMedia$$ExternalSyntheticLambda1(14));

    public static final void GpsColorsProvider(ComposableLambdaImpl composableLambdaImpl, ComposerImpl composerImpl, int changed) {
        composerImpl.startRestartGroup(-1223303390);
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping. For example, changed = 6 gives 6 & 3 = 2, so it skips, while changed =
        // 1 runs the body.
        if ((changed & 3) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            List palette = GpsColors.Companion.getPALETTE();
            boolean isDark = AppColorsKt.getExtended(composerImpl).isDark;
            long background = MaterialTheme.getColorScheme(composerImpl).background;
            int colorClassInit = Color.$r8$clinit;
            GpsColors colors;
            // Dark mode ignores the background and uses the fixed Dark set.
            if (isDark) {
                colors = GpsColors.Companion.getDark();
            } else {
                // Light palette on the theme's background
                // In light mode only the background is replaced by the theme's; every other field
                // comes from GpsColors.Light.
                colors = GpsColors.Companion.lightOn(background);
            }
            // The chosen set becomes LocalGpsColors for everything the content lambda composes.
            AnchoredGroupPath.CompositionLocalProvider(LocalGpsColors.defaultProvidedValue$runtime_release(colors), composableLambdaImpl, composerImpl, 56);
        }
        RecomposeScopeImpl endRestartGroup = composerImpl.endRestartGroup();
        // The result is null when this scope needs no restart. Otherwise a restart block built
        // from the same content and changed values is attached, so this function can be re-run on
        // its own.
        if (endRestartGroup != null) {
            endRestartGroup.block = new ContactInfoPageKt$$ExternalSyntheticLambda9(composableLambdaImpl, changed, 2);
        }
    }

    public static final GpsColors getNt(ComposerImpl composer) {
        // Returns the nearest provided GpsColors, or the local's default when no GpsColorsProvider
        // is above the caller.
        return (GpsColors) composer.consume(LocalGpsColors);
    }
}
