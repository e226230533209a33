/*
 * Holds the arguments for one of two composables and replays them when invoked with a composer.
 * classId 0 redraws the add-or-edit sheet body and classId 1 redraws a class card. Each
 * constructor fixes classId and fills the shared, loosely typed fields. invoke casts those fields
 * back to the types the chosen composable expects.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.ralvavik.school.features.classchat.presentation.ClassBlock
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule
import com.ralvavik.school.features.examschedule.presentation.ClassCard

/**
 * classId 0 draws the add/edit sheet body, classId 1 draws a class card.
 */
public class ExamScheduleScreenLambda20 : (ComposerImpl, Int) -> Unit {
  public val classId: Int

  /**
   * An ExamSchedule, possibly null, for classId 0, or a ClassBlock for classId 1.
   */
  public val item: Any?

  public val firstFlag: Boolean

  /**
   * The int list for classId 0, or the card's first Boolean handler for classId 1; what it means
   * depends on which constructor ran.
   */
  public val listOrHandler: Any

  /**
   * A nullable index for classId 0, or the card's second Boolean handler for classId 1.
   */
  public val indexOrHandler: Any?

  public val secondFlag: Boolean

  public val handler: Function1<*, *>

  public val action: Function<*>

  /**
   * A Function2 taking a Boolean and a String for the sheet, or a Function1 taking an ExamSchedule
   * for the card.
   */
  public val secondAction: Function<*>

  public constructor(
    item: ExamSchedule?,
    firstFlag: Boolean,
    list: List<*>,
    index: Int?,
    secondFlag: Boolean,
    handler: Function1<*, *>,
    action: Function0<*>,
    secondAction: Function2<*, *, *>,
    changed: Int,
  ) {
    this.classId = 0
    this.item = item
    this.firstFlag = firstFlag
    this.secondFlag = secondFlag
    this.handler = handler
    this.listOrHandler = list
    this.indexOrHandler = index
    this.action = action
    this.secondAction = secondAction
  }

  public constructor(
    item: ClassBlock,
    firstFlag: Boolean,
    secondFlag: Boolean,
    handler: Function1<*, *>,
    firstHandler: Function1<*, *>,
    secondHandler: Function1<*, *>,
    action: Function1<*, *>,
    secondAction: Function1<*, *>,
    changed: Int,
  ) {
    this.classId = 1
    this.item = item
    this.firstFlag = firstFlag
    this.secondFlag = secondFlag
    this.handler = handler
    this.listOrHandler = firstHandler
    this.indexOrHandler = secondHandler
    this.action = action
    this.secondAction = secondAction
  }

  public override operator fun invoke(composer: ComposerImpl, changed: Int) {
    when (this.classId) {
      // These casts check only the raw List or function type, not the generic arguments. A field
      // stored with the wrong element or parameter types therefore fails only when the composable
      // uses it.
      0 -> AddOrEditSheetBody((item as com.ralvavik.school.features.examschedule.domain.model.ExamSchedule?),
          firstFlag, (listOrHandler as kotlin.collections.List<Int>),
          (indexOrHandler as kotlin.Int?), secondFlag, (handler as
          kotlin.jvm.functions.Function1<kotlin.Boolean?, kotlin.Unit>),
          (action as kotlin.jvm.functions.Function0<kotlin.Unit>),
          (secondAction as
          kotlin.jvm.functions.Function2<kotlin.Boolean?, kotlin.String?, kotlin.Unit>),
          composer, updateChangedFlags(1))
      else -> ClassCard((item as ClassBlock), firstFlag,
          secondFlag, (handler as kotlin.jvm.functions.Function1<Int?, kotlin.Unit>),
          (listOrHandler as kotlin.jvm.functions.Function1<kotlin.Boolean?, kotlin.Unit>),
          (indexOrHandler as kotlin.jvm.functions.Function1<kotlin.Boolean?, kotlin.Unit>),
          (action as kotlin.jvm.functions.Function1<kotlin.Boolean?, kotlin.Unit>),
          (secondAction as kotlin.jvm.functions.Function1<ExamSchedule?, kotlin.Unit>), composer,
          updateChangedFlags(1575937))
    }
  }
}
