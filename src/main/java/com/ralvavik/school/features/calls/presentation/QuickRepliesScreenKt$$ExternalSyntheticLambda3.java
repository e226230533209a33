/*
 * Commits an edit of one entry in a list of strings. It copies the list held in f$0, then removes
 * the entry at index f$1 when the text in f$2 is blank, or replaces it with that text otherwise.
 * It hands the result to QuickRepliesScreen$save with f$3 and f$4, then sets f$5 to -1.
 */
package com.ralvavik.school.features.calls.presentation;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.ui.graphics.painter.BitmapPainterKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class QuickRepliesScreenKt$$ExternalSyntheticLambda3 implements Function0 {
    public final MutableState f$0;
    public final int f$1;
    public final MutableState f$2;
    public final Context f$3;
    public final int f$4;
    public final ParcelableSnapshotMutableIntState f$5;

    public QuickRepliesScreenKt$$ExternalSyntheticLambda3(MutableState mutableState, int i, MutableState mutableState2, Context context, int i2, ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState) {
        this.f$0 = mutableState;
        this.f$1 = i;
        this.f$2 = mutableState2;
        this.f$3 = context;
        this.f$4 = i2;
        this.f$5 = parcelableSnapshotMutableIntState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.f$1;
        MutableState mutableState = this.f$0;
        // Edits a new mutable copy, so the list still held in the state is not changed in place.
        List<String> listToMutableList = CollectionsKt.toMutableList((List) mutableState.getValue());
        // Blank covers empty and whitespace-only text, so "  " deletes the entry while "Hi"
        // replaces it.
        if (StringsKt.isBlank((String) this.f$2.getValue())) {
            // Since i is an int, this removes by position, not by value. i must lie within the
            // list, or an IndexOutOfBoundsException is thrown.
            listToMutableList.remove(i);
        } else {
            listToMutableList.set(i, (String) this.f$2.getValue());
        }
        BitmapPainterKt.QuickRepliesScreen$save(this.f$3, this.f$4, mutableState, listToMutableList);
        // The reset runs only after save returns; if save throws, f$5 keeps its old value.
        this.f$5.setIntValue(-1);
        return Unit.INSTANCE;
    }
}
