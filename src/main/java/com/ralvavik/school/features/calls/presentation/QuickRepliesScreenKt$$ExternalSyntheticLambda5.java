/*
 * Three zero-argument callbacks work over a list held in f$1, chosen by $r8$classId. Each builds a
 * new list and passes it, with f$2 and f$3, to QuickRepliesScreen$save. Body 0 calls
 * CallReplies.move with index f$0 and target f$0 - 1, and body 1 uses target f$0 + 1. Body 2 keeps
 * every entry except the one at f$0.
 */
package com.ralvavik.school.features.calls.presentation;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.painter.BitmapPainterKt;

import com.ralvavik.school.features.calls.domain.CallReplies;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class QuickRepliesScreenKt$$ExternalSyntheticLambda5 implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;
    public final int f$0;
    public final MutableState f$1;
    public final Context f$2;
    public final int f$3;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                MutableState mutableState = this.f$1;
                int i = this.f$0;
                // With f$0 = 2 the target index is 1.
                List listMove = CallReplies.move((List) mutableState.getValue(), i, i - 1);
                BitmapPainterKt.QuickRepliesScreen$save(this.f$2, this.f$3, mutableState, listMove);
                break;
            case 1:
                MutableState mutableState2 = this.f$1;
                int i2 = this.f$0;
                // With f$0 = 2 the target index is 3.
                List listMove2 = CallReplies.move((List) mutableState2.getValue(), i2, i2 + 1);
                BitmapPainterKt.QuickRepliesScreen$save(this.f$2, this.f$3, mutableState2, listMove2);
                break;
            default:
                MutableState mutableState3 = this.f$1;
                List list = (List) mutableState3.getValue();
                // Filters into a new list instead of removing from the state's list. An index
                // outside the list keeps all entries, so f$0 = 5 over 3 items yields all 3.
                ArrayList arrayList = new ArrayList();
                int index = 0;
                for (Object obj : list) {
                    if (index != this.f$0) {
                        arrayList.add(obj);
                    }
                    // Counts every element, including the skipped one, so index stays equal to the
                    // element's position.
                    index++;
                }
                BitmapPainterKt.QuickRepliesScreen$save(this.f$2, this.f$3, mutableState3, arrayList);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The last argument picks the body: 0 and 1 move, and any other value runs the filtering body.
     */
    public QuickRepliesScreenKt$$ExternalSyntheticLambda5(int i, MutableState mutableState, Context context, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = i;
        this.f$1 = mutableState;
        this.f$2 = context;
        this.f$3 = i2;
    }

    /**
     * Fixed to body 2, the filtering one.
     */
    public QuickRepliesScreenKt$$ExternalSyntheticLambda5(MutableState mutableState, int i, Context context, int i2) {
        this.$r8$classId = 2;
        this.f$1 = mutableState;
        this.f$0 = i;
        this.f$2 = context;
        this.f$3 = i2;
    }
}
