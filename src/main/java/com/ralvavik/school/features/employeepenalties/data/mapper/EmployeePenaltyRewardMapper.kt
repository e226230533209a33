package com.ralvavik.school.features.employeepenalties.data.mapper

import com.ralvavik.school.features.employeepenalties.data.remote.dto.EmployeePenaltyRewardDto
import com.ralvavik.school.features.employeepenalties.domain.model.EmployeePenaltyReward
import com.ralvavik.school.features.employeepenalties.domain.model.MovementKind

/**
 * Mapper DTO → domain.
 *
 * Le `movementType` brut ("Penalty" / "Reward" / autre) est encapsulé en
 * [MovementKind] pour que les couches supérieures ne comparent jamais
 * de string. Les nulls et blancs côté `category` sont normalisés en
 * `null` (et non en chaîne vide).
 *
 * `movementDate` brut peut contenir une composante d'heure ISO ;
 * on ne garde que les 10 premiers caractères (la partie date).
 */
fun EmployeePenaltyRewardDto.toDomain(): EmployeePenaltyReward =
    EmployeePenaltyReward(
        id = id,
        employeeId = employeeId,
        kind = when (movementType.lowercase()) {
            "penalty" -> MovementKind.Penalty
            "reward"  -> MovementKind.Reward
            else      -> MovementKind.Unknown
        },
        category = category?.takeIf { it.isNotBlank() },
        amountDinar = amountDinar,
        movementDate = movementDate.orEmpty().take(10), // date-only
        reason = reason,
        isApproved = isApproved,
        isLocked = isLocked,
        approvedAt = approvedAt,
        approvedByName = approvedByName,
        createdByName = createdByName,
        employeeName = employeeName,
    )
