/*
 * Function object for Compose that draws one color-parameterized composable for the long color
 * fixed at construction. classId chooses which one, and every branch returns Unit. The first
 * argument must be a ComposerImpl, or the cast throws ClassCastException.
 */
package com.ralvavik.school.features.classchat.presentation;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.core.view.WindowCompat;
import androidx.room.RoomDatabaseKt;

import com.ralvavik.school.features.weeklyreport.presentation.MarksGridKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColorLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 calls WindowCompat.LegendDot_ek8zF_U, 1 calls
     * RoomDatabaseKt.Dot_ek8zF_U, and any other value calls MarksGridKt.VLine_ek8zF_U.
     */
    public final int classId;
    public final long color;

    public ColorLambda(long color, int changed, int classId) {
        this.classId = classId;
        this.color = color;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer = (ComposerImpl) p1;
        ((Number) p2).intValue();
        switch (classId) {
            case 0: {
                // Only case 0 passes 7 to updateChangedFlags. Cases 1 and default pass 1, so
                // changing a branch's constant changes the flags that composable receives.
                int updatedFlags = AnchoredGroupPath.updateChangedFlags(7);
                WindowCompat.LegendDot_ek8zF_U(color, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int updatedFlags = AnchoredGroupPath.updateChangedFlags(1);
                RoomDatabaseKt.Dot_ek8zF_U(color, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updatedFlags = AnchoredGroupPath.updateChangedFlags(1);
                MarksGridKt.VLine_ek8zF_U(color, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
