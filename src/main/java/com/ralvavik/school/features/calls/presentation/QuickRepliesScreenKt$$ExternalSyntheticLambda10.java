/*
 * Two zero-argument callbacks share this class over one list state, one int state and one more
 * state, and $r8$classId picks which body invoke runs. Body 0 sets the int state to the list's
 * size and clears the text state. Body 1 sets the first state to false and the third to true, then
 * adds one to the int state.
 */
package com.ralvavik.school.features.calls.presentation;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class QuickRepliesScreenKt$$ExternalSyntheticLambda10 implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    public final MutableState f$0;
    public final ParcelableSnapshotMutableIntState f$1;
    public final MutableState f$2;

    /**
     * Argument order state, state, int-state selects body 1. The second state lands in f$2, so it
     * is the one set to true.
     */
    public QuickRepliesScreenKt$$ExternalSyntheticLambda10(MutableState mutableState, MutableState mutableState2, ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState) {
        this.$r8$classId = 1;
        this.f$0 = mutableState;
        this.f$2 = mutableState2;
        this.f$1 = parcelableSnapshotMutableIntState;
    }

    /**
     * Argument order state, int-state, state selects body 0, where f$0 must hold a List and f$2
     * takes a String.
     */
    public QuickRepliesScreenKt$$ExternalSyntheticLambda10(MutableState mutableState, ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState, MutableState mutableState2) {
        this.$r8$classId = 0;
        this.f$0 = mutableState;
        this.f$1 = parcelableSnapshotMutableIntState;
        this.f$2 = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The size is one past the last index, so a list of 3 items stores 3.
                this.f$1.setIntValue(((List) this.f$0.getValue()).size());
                this.f$2.setValue("");
                break;
            default:
                this.f$0.setValue(false);
                this.f$2.setValue(true);
                ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState = this.f$1;
                // Read then write: a value of 4 becomes 5 each time this runs.
                parcelableSnapshotMutableIntState.setIntValue(parcelableSnapshotMutableIntState.getIntValue() + 1);
                break;
        }
        return Unit.INSTANCE;
    }
}
