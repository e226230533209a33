/*
 * Replays ContactCallButton for a stored ChatCall when Compose invokes it with a composer. Both
 * branches of the switch make the same call, so the output does not depend on variant.
 */
package com.ralvavik.school.features.chatcommon.presentation;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;

import com.ralvavik.school.features.calls.presentation.ChatCall;
import com.google.common.base.Strings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposition lambda for [ContactCallButton]. */
public final class ContactCallLambda implements Function2 {
    public final int variant;

    public final ChatCall $call;

    public final int $changed;

    /**
     * The argument order differs from the field order: the call comes first, then the flags, then
     * the variant.
     */
    public ContactCallLambda(ChatCall chatCall, int changed, int variant) {
        this.variant = variant;
        this.$call = chatCall;
        this.$changed = changed;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch(this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl)composerArg;
                ((Number)changedArg).intValue();
                // changedArg is discarded; the flags are $changed with its lowest bit set, so 4
                // becomes 4 | 1 = 5, which is then passed through updateChangedFlags.
                Strings.ContactCallButton(this.$call, composer, AnchoredGroupPath.updateChangedFlags((this.$changed | 1)));
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl)composerArg;
                ((Number)changedArg).intValue();
                Strings.ContactCallButton(this.$call, composer, AnchoredGroupPath.updateChangedFlags((this.$changed | 1)));
                return Unit.INSTANCE;
            }
        }
    }
}
