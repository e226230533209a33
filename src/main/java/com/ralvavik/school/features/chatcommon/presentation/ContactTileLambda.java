/*
 * Captures the arguments for either a contact tile or a session hero pill and replays that
 * composable when Compose invokes it with a composer. The two constructors differ only in whether
 * modifier or onClick comes fourth, and that order alone fixes variant. Neither constructor stores
 * its changed argument, so every replay passes updateChangedFlags(1).
 */
package com.ralvavik.school.features.chatcommon.presentation;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.ralvavik.school.features.sessionattendance.presentation.SessionAttendanceScreenKt;
import com.google.common.base.Strings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda for a contact tile (variant 0) or a session hero pill (variant 1); the
 * constructor's parameter order selects the variant.
 */
public final class ContactTileLambda implements Function2 {
    public final ImageVector $icon;

    public final String $label;

    public final long $color;

    public final Modifier $modifier;

    public final Function0 $onClick;

    /**
     * Set only by the constructors: 0 for the overload that takes modifier before onClick, 1 for
     * the other. invoke sends any nonzero value to the pill.
     */
    public final int variant;

    public ContactTileLambda(ImageVector icon, String label, long color, Modifier modifier, Function0 onClick, int changed) {
        this.variant = 0;
        this.$icon = icon;
        this.$label = label;
        this.$color = color;
        this.$modifier = modifier;
        this.$onClick = onClick;
    }

    public ContactTileLambda(ImageVector icon, String label, long color, Function0 onClick, Modifier modifier, int changed) {
        this.variant = 1;
        this.$icon = icon;
        this.$label = label;
        this.$color = color;
        this.$onClick = onClick;
        this.$modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch(this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl)composerArg;
                ((Number)changedArg).intValue();
                // The tile takes its arguments as flags, color, composer, modifier, icon, label
                // and onClick, which is not the field order.
                Strings.ContactTile_cf5BqRc(AnchoredGroupPath.updateChangedFlags(1), this.$color, composer, this.$modifier, this.$icon, this.$label, this.$onClick);
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl)composerArg;
                ((Number)changedArg).intValue();
                // The pill uses the same argument layout as the tile, so both calls pass the
                // captured fields unchanged.
                SessionAttendanceScreenKt.HeroPill_T042LqI(AnchoredGroupPath.updateChangedFlags(1), this.$color, composer, this.$modifier, this.$icon, this.$label, this.$onClick);
                return Unit.INSTANCE;
            }
        }
    }
}
