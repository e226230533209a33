package com.ralvavik.school.features.classchat.presentation;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Gender colors: a blue base tone for boys and a red-pink one for girls,
 * each with a darker ink variant.
 */
public abstract class GenderColors {

    /**
     * Each value is a packed Compose color long; pass it where a Color is expected, not an int.
     */
    public static final long boy = ColorKt.Color(4278879487L);

    public static final long girl = ColorKt.Color(4294915935L);

    public static final long boyInk = ColorKt.Color(4278671800L);

    public static final long girlInk = ColorKt.Color(4290910274L);
}
