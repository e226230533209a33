/*
 * Defines a fixed palette for the calls screens as packed Compose color values. It also builds one
 * two-stop linear gradient for avatars, once, when the class loads.
 */
package com.ralvavik.school.features.calls.presentation;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.LinearGradient;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

public abstract class CallColors {
  public static final long blue = ColorKt.Color(4280172719L);
  public static final long amber = ColorKt.Color(4290007817L);
  public static final long amberBg = ColorKt.Color(4294898631L);
  public static final long ink = ColorKt.Color(4279179050L);
  public static final long sub = ColorKt.Color(4284773515L);
  public static final long red = ColorKt.Color(4292617766L);
  public static final long green = ColorKt.Color(4279673674L);
  public static final long pageTop = ColorKt.Color(4294507263L);
  public static final long pageBottom = ColorKt.Color(4292929535L);
  public static final LinearGradient avatar;

  // Two-stop gradient used behind avatars.
  static {
    Color[] colors = new Color[2];
    long start = ColorKt.Color(4282090230L);
    colors[0] = new Color(start);
    // The end stop uses the same packed value as blue, so changing blue alone leaves the avatar
    // gradient as it was.
    long end = ColorKt.Color(4280172719L);
    colors[1] = new Color(end);
    // List order sets stop order: colors[0] is the start stop and colors[1] is the end stop.
    List list = CollectionsKt__CollectionsKt.listOf(colors);
    avatar = new LinearGradient(list, null, 0L, 9187343241974906880L);
  }

  /**
   * Returns the pageTop field unchanged, for callers that read it through a method instead of the
   * field.
   */
  public static long getPageTop_0d7_KjU() {
    return pageTop;
  }
}
