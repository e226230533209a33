/*
 * Stores the arguments of one round icon button call and replays that call when Compose invokes it
 * with a composer, so the button can recompose on its own. invoke switches on variant to one of
 * three composables that share one signature, and passes each of them the stored icon, label,
 * color, onClick and adjusted flags.
 */
package com.ralvavik.school.features.chatcommon.presentation;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.ralvavik.school.features.myteachers.presentation.TeacherCallActionsKt;
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormScreenKt;
import com.google.common.base.Strings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda shared by the round icon buttons (contact button, teacher call action,
 * small chip button); {@code variant} picks which one is recomposed.
 */
public final class ContactActionLambda implements Function2 {
    /**
     * 0 selects the contact round button, 1 the teacher round action, and any other value the
     * small chip button.
     */
    public final int variant;

    public final ImageVector $icon;

    public final String $label;

    public final long $color;

    public final Function0 $onClick;

    /**
     * Flags from the first call; invoke sets the lowest bit before updateChangedFlags, so 6
     * becomes 6 | 1 = 7.
     */
    public final int $changed;

    public ContactActionLambda(ImageVector icon, String label, long color, Function0 onClick, int changed, int variant) {
        this.$icon = icon;
        this.$label = label;
        this.$color = color;
        this.$onClick = onClick;
        this.$changed = changed;
        this.variant = variant;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch(this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl)composerArg;
                // This branch does not read changedArg; the other two read it and discard it, so
                // in every case the flags come from $changed.
                Strings.ContactRoundButton_FNF3uiM(this.$icon, this.$label, this.$color, this.$onClick, composer, AnchoredGroupPath.updateChangedFlags((this.$changed | 1)));
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl)composerArg;
                ((Number)changedArg).intValue();
                TeacherCallActionsKt.RoundAction_FNF3uiM(this.$icon, this.$label, this.$color, this.$onClick, composer, AnchoredGroupPath.updateChangedFlags((this.$changed | 1)));
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl)composerArg;
                ((Number)changedArg).intValue();
                SalaryAdjustmentFormScreenKt.SmallChipButton_FNF3uiM(this.$icon, this.$label, this.$color, this.$onClick, composer, AnchoredGroupPath.updateChangedFlags((this.$changed | 1)));
                return Unit.INSTANCE;
            }
        }
    }
}
