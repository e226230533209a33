package com.ralvavik.school.features.unpaidinstallments.presentation

/** Sort order over students. **/
enum class UnpaidSort {
    NameAsc,
    NameDesc,
    /**
     * Default sort in UnpaidInstallmentsUiState, so renaming or removing it changes the initial
     * order.
     */
    BalanceDesc,
    BalanceAsc,
    ClassAsc;
}
