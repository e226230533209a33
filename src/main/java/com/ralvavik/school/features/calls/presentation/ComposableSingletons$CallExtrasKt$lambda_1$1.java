/*
 * Holds the bodies of six small composable slots in one Function2 class, and each shared instance
 * picks its body by classId. The bodies are: 0 custom reply placeholder text, 1 search
 * placeholder, 2 search icon, 3 delete icon, 4 reply title, and any other value the save icon. The
 * ComposableSingletons holder classes wrap these instances in ComposableLambdaImpl for the calls
 * and quick replies screens. Each branch either skips or emits its text or icon, then returns
 * Unit.
 */
package com.ralvavik.school.features.calls.presentation;

import androidx.compose.material.icons.rounded.CheckKt;
import androidx.compose.material.icons.rounded.SearchKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.ralvavik.school.localization.TrKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.logging.Utf8Kt;

/** Shared composable lambdas for the calls screens, selected by {@code classId}. */
public final class ComposableSingletons$CallExtrasKt$lambda_1$1 implements Function2 {
  /**
   * The six instances differ only in classId: INSTANCE carries 0 and INSTANCE$n carries n, and
   * this is how each holder chooses a body.
   */
  public static final ComposableSingletons$CallExtrasKt$lambda_1$1 INSTANCE = new ComposableSingletons$CallExtrasKt$lambda_1$1(0);
  public static final ComposableSingletons$CallExtrasKt$lambda_1$1 INSTANCE$1 = new ComposableSingletons$CallExtrasKt$lambda_1$1(1);
  public static final ComposableSingletons$CallExtrasKt$lambda_1$1 INSTANCE$2 = new ComposableSingletons$CallExtrasKt$lambda_1$1(2);
  public static final ComposableSingletons$CallExtrasKt$lambda_1$1 INSTANCE$3 = new ComposableSingletons$CallExtrasKt$lambda_1$1(3);
  public static final ComposableSingletons$CallExtrasKt$lambda_1$1 INSTANCE$4 = new ComposableSingletons$CallExtrasKt$lambda_1$1(4);
  public static final ComposableSingletons$CallExtrasKt$lambda_1$1 INSTANCE$5 = new ComposableSingletons$CallExtrasKt$lambda_1$1(5);
  /**
   * Read on every invoke; no check limits it, so any value outside 0 to 4 reaches the default save
   * icon branch.
   */
  public final int classId;

  public ComposableSingletons$CallExtrasKt$lambda_1$1(int classId) {
    this.classId = classId;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    // Several screens share each branch through the holder classes, so editing one case changes
    // every lambda built on that instance.
    switch (classId) {
      case 0:
        {
          // Custom reply placeholder text
          ComposerImpl composer = (ComposerImpl) composerArg;
          // The body is skipped only when the low two bits of the changed flags equal 2 and the
          // composer reports skipping. For example, changed 6 gives 6 & 3 = 2 and can skip, while
          // changed 7 gives 3 and always draws.
          if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            // The text is looked up by key through tr, with the English string as fallback. This
            // is the only branch that passes an explicit color, CallColors.sub.
            TextKt.Text__4IGK_g(TrKt.tr(54, composer, "calls.reply.custom", "Write your own\u2026"), null,
                CallColors.sub, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 384, 0, 131066);
          }
          // invoke returns Object, so every branch returns the Unit singleton whether it drew or
          // skipped.
          return Unit.INSTANCE;
        }
      case 1:
        {
          // Search field placeholder text
          ComposerImpl composer = (ComposerImpl) composerArg;
          if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            TextKt.Text__4IGK_g(TrKt.tr(54, composer, "calls.search", "Search people"), null, 0L, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
          }
          return Unit.INSTANCE;
        }
      case 2:
        {
          // Search icon
          ComposerImpl composer = (ComposerImpl) composerArg;
          if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            // Unlike the delete and save icons, the search icon passes null where those branches
            // pass their translated label.
            IconKt.Icon_ww6aTOc(48, 12, 0L, composer, null, SearchKt.getSearch(), null);
          }
          return Unit.INSTANCE;
        }
      case 3:
        {
          // Delete icon
          ComposerImpl composer = (ComposerImpl) composerArg;
          if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            ImageVector delete = Utf8Kt.getDelete();
            String label = TrKt.tr(54, composer, "common.delete", "Delete");
            // The error color is read from LocalColorScheme during composition, so the tint
            // follows the current theme.
            IconKt.Icon_ww6aTOc(0, 4, ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).error,
                composer, null, delete, label);
          }
          return Unit.INSTANCE;
        }
      case 4:
        {
          // Reply title text
          ComposerImpl composer = (ComposerImpl) composerArg;
          if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            TextKt.Text__4IGK_g(TrKt.tr(54, composer, "calls.settings.reply", "Reply"), null, 0L, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
          }
          return Unit.INSTANCE;
        }
      // Reached by classId 5 and by any other value not matched above.
      default:
        {
          // Save icon
          ComposerImpl composer = (ComposerImpl) composerArg;
          if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            ImageVector check = CheckKt.getCheck();
            String label = TrKt.tr(54, composer, "common.save", "Save");
            // The save icon is tinted with the theme's primary color, read from LocalColorScheme
            // in the same way as the delete icon.
            IconKt.Icon_ww6aTOc(0, 4, ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).primary,
                composer, null, check, label);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
