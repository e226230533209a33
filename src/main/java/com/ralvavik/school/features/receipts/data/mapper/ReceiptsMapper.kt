/*
 * Converts receipt DTOs from the network layer into domain models. The full receipt maps its
 * summary and each of its payments through the other two functions. Those functions copy every
 * field one to one, with no formatting or conversion.
 */
package com.ralvavik.school.features.receipts.data.mapper

import com.ralvavik.school.features.receipts.data.remote.dto.FullReceiptDto
import com.ralvavik.school.features.receipts.data.remote.dto.ReceiptPaymentDto
import com.ralvavik.school.features.receipts.data.remote.dto.ReceiptSummaryDto
import com.ralvavik.school.features.receipts.domain.model.FullReceipt
import com.ralvavik.school.features.receipts.domain.model.ReceiptPayment
import com.ralvavik.school.features.receipts.domain.model.ReceiptSummary

/**
 * Payments keep their order and count: a DTO with two payments yields a FullReceipt with two
 * payments, and an empty list stays empty.
 */
fun FullReceiptDto.toDomain(): FullReceipt =
    FullReceipt(
        summary = summary.toDomain(),
        payments = payments.map { it.toDomain() },
    )

/**
 * tuitionFee, receivedAmount and remainingAmount are copied as given, and remainingAmount is not
 * recomputed from the other two.
 */
fun ReceiptSummaryDto.toDomain(): ReceiptSummary =
    ReceiptSummary(
        userStudentId = userStudentId,
        externalCode = externalCode,
        fullName = fullName,
        studentTypeName = studentTypeName,
        tuitionFee = tuitionFee,
        receivedAmount = receivedAmount,
        remainingAmount = remainingAmount,
        className = className,
        groupName = groupName,
        currency = currency,
        primaryPhone = primaryPhone,
    )

/**
 * The dinar amount, the dollar amount and the exchange rate pass through unchanged, because no
 * currency conversion happens here.
 */
fun ReceiptPaymentDto.toDomain(): ReceiptPayment =
    ReceiptPayment(
        receiptId = receiptId,
        receiptDate = receiptDate,
        amountReceivedFormatted = amountReceivedFormatted,
        amountReceivedDinar = amountReceivedDinar,
        amountReceivedDollar = amountReceivedDollar,
        exchangeRate = exchangeRate,
        currencyId = currencyId,
        receiver = receiver,
        receiptNumber = receiptNumber,
        recordedBy = recordedBy,
    )
