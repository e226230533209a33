/*
 * Immutable bundle of seven callbacks. The constructor copies each argument into the field of the
 * same name without checks, so nulls pass straight through.
 */
package com.ralvavik.school.features.classpoints.presentation;

import com.ralvavik.school.features.drivers.presentation.DriverFormPageKt$FilesSection$1$1$4$1;

/** Callbacks used by the avatar customization UI. */
public final class CustomizeActions {
    /**
     * onTab, onChange and onPickStyle share one type, and onRandom, onRetryOptions, onSave and
     * onClose share the other. Because constructor arguments of the same type are interleaved,
     * swapping two of them still compiles but wires the wrong callback.
     */
    public final DriverFormPageKt$FilesSection$1$1$4$1 onTab;
    public final DriverFormPageKt$FilesSection$1$1$4$1 onChange;
    public final ClassPointsScreenKt$ClassPointsScreen$6$2$1 onRandom;
    public final DriverFormPageKt$FilesSection$1$1$4$1 onPickStyle;
    public final ClassPointsScreenKt$ClassPointsScreen$6$2$1 onRetryOptions;
    public final ClassPointsScreenKt$ClassPointsScreen$6$2$1 onSave;
    public final ClassPointsScreenKt$ClassPointsScreen$6$2$1 onClose;

    public CustomizeActions(DriverFormPageKt$FilesSection$1$1$4$1 onTab, DriverFormPageKt$FilesSection$1$1$4$1 onChange,
                            ClassPointsScreenKt$ClassPointsScreen$6$2$1 onRandom, DriverFormPageKt$FilesSection$1$1$4$1 onPickStyle, ClassPointsScreenKt$ClassPointsScreen$6$2$1 onRetryOptions,
                            ClassPointsScreenKt$ClassPointsScreen$6$2$1 onSave, ClassPointsScreenKt$ClassPointsScreen$6$2$1 onClose) {
        this.onTab = onTab;
        this.onChange = onChange;
        this.onRandom = onRandom;
        this.onPickStyle = onPickStyle;
        this.onRetryOptions = onRetryOptions;
        this.onSave = onSave;
        this.onClose = onClose;
    }
}
