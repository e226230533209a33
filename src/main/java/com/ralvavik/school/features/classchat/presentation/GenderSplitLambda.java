/*
 * Function object that calls WindowCompat.GenderSplit with the boy and girl counts captured at
 * construction, using the ComposerImpl passed as the first argument. It returns Unit.
 */
package com.ralvavik.school.features.classchat.presentation;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.core.view.WindowCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GenderSplitLambda implements Function2 {
    public final int classId;
    /**
     * Boxed Integers, so either count may be null. Whatever is stored here is forwarded unchanged.
     */
    public final Integer boy;
    public final Integer girl;

    public GenderSplitLambda(int changed, int classId, Integer boy, Integer girl) {
        this.classId = classId;
        this.boy = boy;
        this.girl = girl;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer = (ComposerImpl) p1;
        ((Number) p2).intValue();
        // Case 0 and the default branch make the identical call with the same flag value 1, so
        // classId does not change what is drawn.
        switch (classId) {
            case 0: {
                int updatedFlags = AnchoredGroupPath.updateChangedFlags(1);
                WindowCompat.GenderSplit(boy, girl, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updatedFlags = AnchoredGroupPath.updateChangedFlags(1);
                WindowCompat.GenderSplit(boy, girl, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
