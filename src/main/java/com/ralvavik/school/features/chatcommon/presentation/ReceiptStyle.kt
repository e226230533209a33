/*
 * Lists three alternative styles for showing message read receipts.
 */
package com.ralvavik.school.features.chatcommon.presentation

enum class ReceiptStyle { SINGLE_THEN_BLUE, DOUBLE_GREEN, READ_COUNT }
