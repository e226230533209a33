package com.ralvavik.school.features.phonereceipts.presentation

import com.ralvavik.school.features.phonereceipts.data.PrMineDto
import com.ralvavik.school.features.phonereceipts.data.PrSavedDto
import com.ralvavik.school.features.phonereceipts.data.PrStatusDto
import com.ralvavik.school.features.phonereceipts.data.PrStudentDto
import com.ralvavik.school.features.phonereceipts.domain.PhoneReceiptRules

/**
 * État global de l'écran.
 */
data class PrUiState(
    val step: PrStep,
    val status: PrStatusDto?,
    val blockedText: String?,
    // Recherche / scan
    val query: String,
    val results: List<PrStudentDto>,
    val searching: Boolean,
    val notFound: Boolean,
    val scanMiss: Boolean,
    // Saisie
    val student: PrStudentDto?,               // situation chargée
    val loadingStudent: Boolean,
    val amountText: String,
    val discountText: String,
    val typeCode: String,
    val installment: Int?,
    val payer: String,
    val notes: String,
    val cashBoxId: Int?,
    val problem: PhoneReceiptRules.Problem?,
    val askOverRemaining: Boolean,
    // Enregistrement
    val saving: Boolean,
    val notSaved: Boolean,
    val refusal: String?,
    val saved: PrSavedDto?,
    val pdfBusy: Boolean,
    val mine: PrMineDto?,
    val mineDays: Int,
    val mineLoading: Boolean,
    val askLock: Boolean,
    val message: String?,                     // bandeau info
) {
    /** Symbole de la devise courante : celle de la situation, sinon celle de la caisse. */
    val currency: String
        get() = student?.currencySymbol
            ?: status?.cashBoxes?.firstOrNull { it.id == cashBoxId }?.currencySymbol
            ?: ""
}
