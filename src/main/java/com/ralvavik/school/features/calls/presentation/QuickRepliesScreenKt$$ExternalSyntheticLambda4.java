/*
 * Three zero-argument callbacks share this class, chosen by $r8$classId. Body 0 stores an int and
 * a string into two states. Body 1 runs a haptic effect, zeroes one int state and stores an int in
 * another. Body 2 puts an int into a state and then writes it to SharedPreferences under a key.
 * Fields f$1 and f$2 are typed Object because each body stores different types there and casts
 * them back on use.
 */
package com.ralvavik.school.features.calls.presentation;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;

import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class QuickRepliesScreenKt$$ExternalSyntheticLambda4 implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    public final int f$0;
    public final Object f$1;
    public final Object f$2;
    public final MutableState f$3;

    /**
     * Selects body 2: f$2 is the preferences, f$1 the key and f$0 the value.
     */
    public QuickRepliesScreenKt$$ExternalSyntheticLambda4(int i, MutableState mutableState, SharedPreferences sharedPreferences, String str) {
        this.$r8$classId = 2;
        this.f$0 = i;
        this.f$3 = mutableState;
        this.f$2 = sharedPreferences;
        this.f$1 = str;
    }

    /**
     * Selects body 0: on invoke, f$2 receives the int f$0 and f$3 receives the string f$1.
     */
    public QuickRepliesScreenKt$$ExternalSyntheticLambda4(int i, String str, ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState, MutableState mutableState) {
        this.$r8$classId = 0;
        this.f$0 = i;
        this.f$1 = str;
        this.f$2 = parcelableSnapshotMutableIntState;
        this.f$3 = mutableState;
    }

    /**
     * Selects body 1: f$1 holds the haptics, and both int states are set on invoke.
     */
    public QuickRepliesScreenKt$$ExternalSyntheticLambda4(ChatHaptics haptics, int i, ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState, ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState2) {
        this.$r8$classId = 1;
        this.f$1 = haptics;
        this.f$0 = i;
        this.f$2 = parcelableSnapshotMutableIntState;
        this.f$3 = parcelableSnapshotMutableIntState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState = (ParcelableSnapshotMutableIntState) this.f$2;
                int i = this.f$0;
                parcelableSnapshotMutableIntState.setIntValue(i);
                // The cast needs f$1 to be a String, which only the body-0 constructor guarantees.
                this.f$3.setValue((String) this.f$1);
                break;
            case 1:
                ((ChatHaptics) this.f$1).perform(1);
                ((ParcelableSnapshotMutableIntState) this.f$2).setIntValue(0);
                ((ParcelableSnapshotMutableIntState) this.f$3).setIntValue(this.f$0);
                break;
            default:
                SharedPreferences preferences = (SharedPreferences) this.f$2;
                String key = (String) this.f$1;
                int value = this.f$0;
                // The state changes first, so it holds the new value even if the preferences write
                // below fails. The int is boxed to store it.
                this.f$3.setValue(value);
                try {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, without reporting the result.
                    preferences.edit().putInt(key, value).apply();
                } catch (Throwable e) {
                    // The failure value is discarded, so any exception from edit, putInt or apply
                    // stops here and invoke still returns normally.
                    ResultKt.createFailure(e);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
