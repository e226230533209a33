/*
 * Performs one of ten click actions chosen by switching_field, using a stored target, subject and
 * Boolean flag. Most branches read flag as a current state and act on its opposite: they clear or
 * set a selection, toggle an entry in a snapshot map, or forward a value only when flag is false.
 * The two constructors take the same values in different orders and store them identically.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.ralvavik.school.features.classpoints.data.BtRanked
import com.ralvavik.school.features.employeedirectory.presentation.EmpDeptNode
import com.ralvavik.school.features.livelesson.domain.LlPerson
import com.ralvavik.school.features.livelesson.presentation.LiveLessonViewModel
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment
import com.ralvavik.school.features.unpaidinstallments.presentation.InstDept
import com.ralvavik.school.features.unpaidinstallments.presentation.InstGroup
import com.ralvavik.school.features.unpaidinstallments.presentation.buildStudentCredentialsMessage

class ByTeacherPageLambda16 : Function0<Any> {
  // Selects which action this shared click lambda performs.
  val switching_field: Int
  val target: Any?
  val subject: Any?
  val flag: Boolean

  public constructor(
    flag: Boolean,
    target: Any?,
    subject: Any?,
    switching_field: Int,
  ) : super() {
    this.switching_field = switching_field
    this.flag = flag
    this.target = target
    this.subject = subject
  }

  public constructor(
    target: Any?,
    subject: Any?,
    flag: Boolean,
    switching_field: Int,
  ) : super() {
    this.switching_field = switching_field
    this.target = target
    this.subject = subject
    this.flag = flag
  }

  public override operator fun invoke(): Any {
    when (switching_field) {
        0 -> {
            // With flag true the selection is cleared to null and target is never read; otherwise
            // target must be a BtRanked, and its student id is stored.
            val id: Int? = if (flag) null else (target as BtRanked).student.studentId
            (subject as MutableState<Int?>).value = id
            return Unit
        }
        1 -> {
            // Branches 1, 2 and 4 forward subject to the target callback only while flag is false,
            // and do nothing otherwise.
            if (!flag) {
                (target as Function1<String?, Any?>).invoke(subject as String?)
            }
            return Unit
        }
        2 -> {
            if (!flag) {
                (target as Function1<ClassPeriod?, Any?>).invoke(subject as ClassPeriod?)
            }
            return Unit
        }
        3 -> {
            // flag chooses between closing the class on the view model and calling subject as a
            // plain action.
            if (flag) {
                (target as ClassPointsViewModel).closeClass()
            } else {
                (subject as Function0<*>).invoke()
            }
            return Unit
        }
        4 -> {
            if (!flag) {
                (target as Function1<Int?, Any?>).invoke(subject as Int?)
            }
            return Unit
        }
        5 -> {
            val node = subject as EmpDeptNode
            (target as SnapshotStateMap<Any?, Boolean>).set(node.name, !flag)
            return Unit
        }
        6 -> {
            val allow = !flag
            val model = target as LiveLessonViewModel
            val person = subject as LlPerson
            // letTalk receives the negated flag, so a false flag passes allow as true.
            model.letTalk(person, allow)
            return Unit
        }
        7 -> {
            val person = target as Context
            val request = Intent("android.intent.action.SEND")
            request.setType("text/plain")
            request.putExtra(
                "android.intent.extra.TEXT",
                buildStudentCredentialsMessage(subject as UnpaidInstallment, flag)
            )
            // Any exception thrown while starting the chooser is caught and dropped, so the click
            // always returns Unit.
            try {
                person.startActivity(Intent.createChooser(request, "Share"))
            } catch (e: Throwable) {
            }
            return Unit
        }
        8 -> {
            val dept = subject as InstDept
            (target as SnapshotStateMap<Any?, Boolean>).set(dept.name, !flag)
            return Unit
        }
        else -> {
            val group = subject as InstGroup
            (target as SnapshotStateMap<Any?, Boolean>).set(group.key, !flag)
            return Unit
        }
    }
  }
}
