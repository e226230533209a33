package com.ralvavik.school.features.phonereceipts.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.phonereceipts.data.PhoneReceiptsRepository
import com.ralvavik.school.features.phonereceipts.data.PrAnswer
import com.ralvavik.school.features.phonereceipts.data.PrSaveBody
import com.ralvavik.school.features.phonereceipts.domain.PhoneReceiptRules.Problem
import java.io.File
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Drives the phone receipt flow: status check, student lookup, confirm
 * and save, plus the list of the cashier's own receipts. Keeps one
 * idempotency key per payment so a save retried after a network failure
 * is sent with the same key.
 */
class PhoneReceiptsViewModel(
  private val repo: PhoneReceiptsRepository,
  context: Context,
) : ViewModel() {

  private val prefs = context.getSharedPreferences("phone_receipts", Context.MODE_PRIVATE)

  /**
   * The lock prompt is shown until [skipLock] stores false.
   */
  private val _state = MutableStateFlow(
    PrUiState(askLock = prefs.getBoolean("ask_lock", true)),
  )
  val state: StateFlow<PrUiState> = _state.asStateFlow()

  /** Idempotency key of the payment in progress; see [save]. */
  private var uuid: String? = null

  init {
    viewModelScope.launch {
      _state.update { it.copy(step = PrStep.LOADING) }
      val status = repo.status()
      when (status) {
        is PrAnswer.Ok -> {
          val v = status.value
          // Blocked if payments are disabled, the state isn't "ok", or no cash box is linked.
          if (!v.enabled || v.state != "ok" || v.cashBoxes.isEmpty()) {
            _state.update {
              it.copy(
                step = PrStep.BLOCKED,
                status = v,
                blockMessage = v.message
                  ?: if (v.state == "no_cashbox" || v.cashBoxes.isEmpty())
                    "No cash box linked. Ask the office."
                  else null,
              )
            }
          } else {
            // A single linked cash box is picked automatically; of several, the first listed is used
            // (the confirm step names it).
            val box = v.cashBoxes.singleOrNull()?.id ?: _state.value.cashBoxId ?: v.cashBoxes.first().id
            // "Tuition" is preferred. Otherwise the first listed type is used, and "Tuition" is
            // the fallback when the server lists none.
            val type = v.receiptTypes.firstOrNull { it.code == "Tuition" }?.code
              ?: v.receiptTypes.firstOrNull()?.code
              ?: "Tuition"
            _state.update {
              it.copy(step = PrStep.FIND, status = v, cashBoxId = box, typeCode = type)
            }
          }
        }
        is PrAnswer.Refused -> _state.update {
          it.copy(step = PrStep.BLOCKED, blockMessage = status.message)
        }
        // Blocked with no message and no error, unlike Failed below.
        PrAnswer.NotAvailable -> _state.update { it.copy(step = PrStep.BLOCKED, blockMessage = null) }
        PrAnswer.Failed -> _state.update {
          it.copy(step = PrStep.BLOCKED, blockMessage = null, error = "failed")
        }
      }
    }
  }

  // ---- Lookup -------------------------------------------------------------

  /** Searches after a short pause in typing. */
  fun query(text: String) {
    // Every keystroke cancels the pending search. Only text left alone for 350 ms reaches the
    // server.
    searchJob?.cancel()
    _state.update { it.copy(query = text, searching = false) }
    val t = text.trim()
    // Short text cancels the old search but keeps the old results on screen.
    if (t.length < 2) return
    searchJob = viewModelScope.launch {
      delay(350)
      _state.update { it.copy(searching = true) }
      when (val result = repo.search(t)) {
        is PrAnswer.Ok -> _state.update {
          it.copy(searching = false, results = result.value, noResults = result.value.isEmpty())
        }
        else -> _state.update {
          // A failed search doesn't show "no results".
          it.copy(searching = false, results = emptyList(), noResults = false)
        }
      }
    }
  }

  private var searchJob: Job? = null

  /** Looks up a scanned code and opens that student. */
  fun scanned(code: String) {
    val c = code.trim()
    if (c.isEmpty()) return
    viewModelScope.launch {
      _state.update { it.copy(searching = true, noResults = false) }
      when (val lookup = repo.byCode(c)) {
        is PrAnswer.Ok -> {
          _state.update { it.copy(searching = false) }
          open(lookup.value.id)
        }
        is PrAnswer.Refused -> _state.update {
          // Only a refused lookup marks the scan as failed. Other failures set a general error.
          it.copy(searching = false, noResults = true, scanFailed = true)
        }
        else -> _state.update { it.copy(searching = false, error = "failed") }
      }
    }
  }

  /** Open one student from the lookup (search result or scan). */
  fun open(studentId: Int) {
    viewModelScope.launch {
      _state.update { it.copy(opening = true, error = null) }
      when (val r = repo.get(studentId)) {
        is PrAnswer.Ok -> {
          uuid = null // a new visit earns a new idempotency key
          _state.update {
            it.copy(
              step = PrStep.STUDENT,
              opening = false,
              student = r.value,
              // Pre-filled with what is left of the next instalment.
              amountText = r.value.next?.left?.takeIf { left -> left > 0 }?.money() ?: "",
              discountText = "",
              installment = r.value.next?.number,
              payer = "",
              notes = "",
              problem = null,
              overRemaining = false,
              networkFailed = false,
              savingError = null,
              saved = null,
            )
          }
        }
        is PrAnswer.Refused -> _state.update { it.copy(opening = false, error = r.message) }
        else -> _state.update { it.copy(opening = false, error = "failed") }
      }
    }
  }

  fun back(): Boolean {
    val s = _state.value
    // Returning true consumes the back press, so the screen stays put until the save ends.
    if (s.saving) return true // nothing moves mid-save
    return when (s.step) {
      // Leaving the student drops the idempotency key.
      PrStep.STUDENT -> { uuid = null; _state.update { it.copy(step = PrStep.FIND, student = null) }; true }
      PrStep.CONFIRM -> { _state.update { it.copy(step = PrStep.STUDENT, savingError = null) }; true }
      // Back from DONE starts a new payment, the same as [another].
      PrStep.DONE -> { another(); true }
      PrStep.TODAY -> { _state.update { it.copy(step = PrStep.FIND) }; true }
      else -> false
    }
  }

  // ---- The desk -----------------------------------------------------------

  fun openToday(days: Int): Job = viewModelScope.launch {
    _state.update { it.copy(step = PrStep.TODAY, historyDays = days, historyLoading = true) }
    when (val r = repo.mine(days)) {
      is PrAnswer.Ok ->
        _state.update { it.copy(mine = r.value, historyLoading = false, error = null) }
      else -> _state.update { it.copy(historyLoading = false, error = "failed") }
    }
  }

  fun dismissOverRemaining() = _state.update { it.copy(overRemaining = false) }

  fun setAmount(text: String) = _state.update { it.copy(amountText = text) }

  fun setDiscount(text: String) = _state.update { it.copy(discountText = text) }

  fun setType(code: String) = _state.update { it.copy(typeCode = code) }

  fun installment(number: Int?) = _state.update { it.copy(installment = number) }

  fun setPayer(text: String) = _state.update { it.copy(payer = text) }

  fun setNote(text: String) = _state.update { it.copy(notes = text) }

  /**
   * Raise [PrStep.CONFIRM], or set the problem that stops it.
   *
   * [allow] skips the check against what the student still owes.
   */
  fun toConfirm(allow: Boolean) {
    val s = _state.value
    val student = s.student ?: return

    val amount = PhoneReceiptRanges.amount(s.amountText)
    val discount = PhoneReceiptRanges.amount(s.discountText)
      .takeIf { s.status?.canDiscount == true } // discounts only when the status allows them
    val max = s.status?.maxAmount ?: 0.0

    val problem = when {
      s.cashBoxId == null -> Problem.NO_CASHBOX
      amount == null || amount.signum() <= 0 -> Problem.NO_AMOUNT
      discount != null && discount.signum() > 0 &&
        s.status?.canDiscount != true -> Problem.DISCOUNT_NOT_ALLOWED
      // A discount equal to the amount counts as too big, e.g. 100 paid with 100 off.
      discount != null && discount >= amount -> Problem.DISCOUNT_TOO_BIG
      // A max of 0.0, or no status at all, means no upper limit.
      max > 0.0 && PhoneReceiptRanges.net(amount, discount) > BigDecimal.valueOf(max) -> Problem.OVER_LIMIT
      else -> null
    }
    if (problem != null) {
      _state.update { it.copy(problem = problem) }
      return
    }

    // More than the student still owes: ask first unless [allow].
    if (!allow) {
      val left = student.remaining
      // It can't be null here: a null or non-positive amount already set NO_AMOUNT above.
      val net = PhoneReceiptRanges.net(amount!!, discount)
      // A negative remaining skips this check.
      if (left >= 0 && net > BigDecimal.valueOf(left)) {
        _state.update { it.copy(overRemaining = true) }
        return
      }
    }

    // The key is made once per visit. Going back from CONFIRM to STUDENT keeps it. It is cleared
    // by leaving the student, by a server answer, or by [another].
    if (uuid == null) uuid = UUID.randomUUID().toString()
    _state.update {
      it.copy(step = PrStep.CONFIRM, problem = null, overRemaining = false, networkFailed = false, savingError = null)
    }
  }

  /** A PDF of the saved receipt, or null if there is none or it failed. */
  suspend fun pdf(): File? {
    val receipt = _state.value.saved ?: return null
    _state.update { it.copy(pdfBusy = true) }
    val file = repo.pdf(receipt.receiptId, receipt.receiptNumber)
    // A successful PDF clears any earlier error.
    _state.update { it.copy(pdfBusy = false, error = if (file == null) "pdf_failed" else null) }
    return file
  }

  /**
   * Book it.
   *
   * The same [uuid] is sent on every attempt until the server answers;
   * a network failure keeps it for the retry.
   */
  fun save() {
    val s = _state.value
    val student = s.student ?: return
    // Only one save at a time, and only from the confirm step.
    if (s.saving || s.step != PrStep.CONFIRM) return
    // Normally [toConfirm] has already set the key. This fallback means a save never goes out
    // without one.
    val idem = uuid ?: UUID.randomUUID().toString().also { uuid = it }

    val amount = PhoneReceiptRanges.amount(s.amountText) ?: return
    val discount = PhoneReceiptRanges.amount(s.discountText)
      .takeIf { s.status?.canDiscount == true }
      ?: BigDecimal.ZERO
    val cashBox = s.cashBoxId ?: return

    // Saving is set before the coroutine starts, so a second tap is turned away by the check
    // above, even in the same frame.
    _state.update { it.copy(saving = true, networkFailed = false, savingError = null) }
    viewModelScope.launch {
      val body = PrSaveBody(
        uuid = idem,
        studentId = student.id,
        amount = amount.toDouble(),
        discount = discount.toDouble(),
        typeCode = s.typeCode,
        installmentNumber = s.installment,
        payerName = s.payer.trim().takeIf { it.isNotEmpty() },
        note = s.notes.trim().takeIf { it.isNotEmpty() },
        cashBoxId = cashBox,
        deviceId = repo.deviceId,
        appVersion = repo.appVersion,
      )
      when (val answer = repo.save(body)) {
        is PrAnswer.Ok -> {
          uuid = null
          _state.update { it.copy(saving = false, saved = answer.value, step = PrStep.DONE) }
        }
        is PrAnswer.Refused -> {
          // The server answered: the next attempt gets a new key.
          uuid = null
          // The server's code is shown when it sends no message.
          _state.update { it.copy(saving = false, savingError = answer.message ?: answer.code) }
        }
        // Network failure: keep uuid so a retry is sent with the same key.
        else -> _state.update { it.copy(saving = false, networkFailed = true) }
      }
    }
  }

  fun another() {
    uuid = null
    _state.update {
      it.copy(
        step = PrStep.FIND,
        query = "",
        results = emptyList(),
        student = null,
        networkFailed = false,
        savingError = null,
        saved = null,
      )
    }
  }

  fun skipLock() {
    // apply() writes to disk in the background. The state changes at once.
    prefs.edit().putBoolean("ask_lock", false).apply()
    _state.update { it.copy(askLock = false) }
  }
}
