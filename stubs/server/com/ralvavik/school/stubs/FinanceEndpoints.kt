/*
 * Stand-in endpoints of finance and HR: certificates, unpaid installments (from the store's fees and
 * payments), my salary (seeded monthly rows, net computed here), salary adjustments, leave,
 * penalties/rewards and the employee directory. Adjustments, leave and movements written by the app
 * live per server instance; managers (user types 1 and 2) see and add for everyone, others see their own.
 */
package com.ralvavik.school.stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

private class FinanceData {
    val ids = AtomicInteger(1)
    val adjustments = CopyOnWriteArrayList<MutableMap<String, Any?>>()
    val leaves = CopyOnWriteArrayList<MutableMap<String, Any?>>()
    val movements = CopyOnWriteArrayList<MutableMap<String, Any?>>()
}
private val financeByServer = ConcurrentHashMap<SchoolServer, FinanceData>()

/** True when a stored leave of the employee covers the date (yyyy-MM-dd); read by the attendance reports. */
internal fun SchoolServer.onLeave(userId: Int, date: String): Boolean = financeByServer[this]?.leaves.orEmpty().any {
    it["employeeId"] == userId && (it["startDate"] as? String).orEmpty().take(10) <= date && (it["endDate"] as? String).orEmpty().take(10) >= date
}

internal fun SchoolServer.financeEndpoints() {
    val d = financeByServer.getOrPut(this) { FinanceData() }
    fun manager(u: User) = u.userTypeId == 1 || u.userTypeId == 2
    fun staff() = store.users.filter { it.studentId == null && it.userTypeId != 5 }
    fun addable(u: User) = if (!manager(u)) emptyList() else staff().map {
        mapOf("employeeId" to it.id, "fullName" to it.fullName, "departmentId" to store.department(it)?.id, "departmentName" to store.department(it)?.name)
    }
    fun visible(list: List<MutableMap<String, Any?>>, u: User) = list.filter { manager(u) || it["employeeId"] == u.id }

    get("api/Certificate/by-user/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        val ids = if (u.userTypeId == 5) u.childUserIds else listOf(u.id)
        ok(store.certificates.filter { it.userId in ids })
    }
    get("api/Certificate/by-external/{externalCode}") {
        val st = store.users.firstOrNull { it.userCode == path("externalCode") } ?: return@get fail(404, "Student not found")
        ok(store.certificates.filter { it.userId == st.id })
    }
    get("api/StudentUnpaidInstallments/GetByUserId/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        val students = store.users.filter { it.studentId != null }
        val owing = students.filter { store.owed(it) > 0 }
        json(200, mapOf(
            "success" to true, "message" to null, "canViewMoney" to manager(u), "canViewCertificates" to manager(u),
            "studentCounts" to students.groupBy { store.department(it)?.name }.map { (dep, list) ->
                mapOf("department" to dep, "totalStudents" to list.size, "paidStudents" to list.count { store.owed(it) <= 0 })
            },
            "data" to owing.mapIndexed { i, s ->
                mapOf("rowNumber" to i + 1, "studentId" to s.studentId, "externalCode" to s.userCode, "fullName" to s.fullName,
                    "className" to store.classGroup(s)?.name.orEmpty(), "groupName" to "", "balance" to "%,d".format(store.owed(s)),
                    "primaryPhone" to s.phone.orEmpty(), "department" to store.department(s)?.name,
                    "userCode" to s.username, "password" to s.password)
            },
        ))
    }
    get("api/Salary/my") {
        val months = query("months")?.toInt() ?: 12
        val rows = store.salaries.filter { it.userId == me.id }.sortedByDescending { it.month }.take(months)
        json(200, mapOf("success" to true, "enabled" to (me.studentId == null && me.userTypeId != 5), "message" to null,
            "data" to rows.mapIndexed { i, r ->
                val total = r.basicSalary + r.allowances + r.gift
                val worked = if (r.workingDays > 0) total * (r.presentDays + r.leaveDays) / r.workingDays else 0.0
                mapOf("month" to r.month, "reportNumber" to i + 1, "employeeName" to me.fullName, "basicSalary" to r.basicSalary,
                    "allowances" to r.allowances, "gift" to r.gift, "workingDays" to r.workingDays, "presentDays" to r.presentDays,
                    "leaveDays" to r.leaveDays, "totalPenalty" to r.totalPenalty, "lateMinutes" to r.lateMinutes, "lateMoney" to r.lateMoney,
                    "totalReward" to r.totalReward, "workedSalary" to worked,
                    "afterPenalties" to worked - r.totalPenalty - r.lateMoney + r.totalReward)
            }))
    }
    get("api/Employee/DropdownByUser/{userId}") {
        ok(staff().map { mapOf("employeeId" to it.id, "fullName" to it.fullName, "userEmployeeId" to it.id) })
    }
    get("api/TeacherSalaryAdjustment/by-user/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        ok(visible(d.adjustments, u))
    }
    post("api/TeacherSalaryAdjustment/bulk/{userId}") {
        if (!manager(me)) return@post json(403, mapOf("isSuccess" to false, "message" to "Not allowed", "data" to 0))
        var added = 0
        body.asJsonArray.map { it.asJsonObject }.forEach { r ->
            val emp = store.user(r.get("employeeId").asInt) ?: return@forEach
            val date = r.get("adjustmentDate").asString
            val type = r.get("adjustmentType").asString
            // The same employee, day and type is saved once; repeats are skipped.
            if (d.adjustments.any { it["employeeId"] == emp.id && it["adjustmentDate"] == date && it["adjustmentType"] == type }) return@forEach
            d.adjustments += mutableMapOf("id" to d.ids.getAndIncrement(), "employeeId" to emp.id, "adjustmentDate" to date,
                "adjustmentType" to type, "isPaid" to r.get("isPaid").asBoolean,
                "deductionAmount" to r.get("deductionAmount")?.takeUnless { it.isJsonNull }?.asDouble, "deductionHours" to r.get("deductionHours")?.takeUnless { it.isJsonNull }?.asDouble,
                "reason" to r.get("reason")?.takeUnless { it.isJsonNull }?.asString, "isApproved" to false, "employeeName" to emp.fullName,
                "departmentName" to store.department(emp)?.name)
            added++
        }
        json(200, mapOf("isSuccess" to true, "message" to null, "data" to added))
    }
    get("api/EmployeeLeave/mine") {
        val from = query("fromDate").orEmpty()
        val to = query("toDate") ?: "9999"
        ok(visible(d.leaves, me).filter { (it["endDate"] as String) >= from && (it["startDate"] as String) <= to }
            .map { it + mapOf("isOwn" to (it["employeeId"] == me.id), "canEdit" to manager(me)) })
    }
    get("api/EmployeeLeave/addable-employees/{userId}") { ok(addable(me)) }
    post("api/EmployeeLeave/principal-create") {
        if (!manager(me)) return@post fail(403, "Not allowed")
        val emp = store.user(int("employeeId") ?: 0) ?: return@post fail(400, "Unknown employee")
        val id = d.ids.getAndIncrement()
        d.leaves += mutableMapOf("id" to id, "employeeId" to emp.id, "startDate" to str("startDate"), "endDate" to str("endDate"),
            "leaveType" to str("leaveType"), "leaveReason" to str("leaveReason"), "isPaid" to (obj.get("isPaid")?.asBoolean ?: true),
            "isApproved" to true, "employeeName" to emp.fullName, "departmentName" to store.department(emp)?.name, "createdByName" to me.fullName)
        ok(id)
    }
    put("api/EmployeeLeave/mine/{id}") {
        val l = visible(d.leaves, me).firstOrNull { it["id"] == pathInt("id") } ?: return@put fail(404, "Leave not found")
        if (!manager(me)) return@put fail(403, "Not allowed")
        for (k in listOf("startDate", "endDate", "leaveType", "leaveReason")) l[k] = str(k)
        l["isPaid"] = obj.get("isPaid")?.asBoolean ?: true
        ok(l["id"])
    }
    delete("api/EmployeeLeave/mine/{id}") {
        val l = visible(d.leaves, me).firstOrNull { it["id"] == pathInt("id") } ?: return@delete fail(404, "Leave not found")
        if (!manager(me)) return@delete fail(403, "Not allowed")
        d.leaves.remove(l)
        ok(l["id"])
    }
    get("api/EmployeePenaltyReward/addable-employees/{userId}") { ok(addable(me)) }
    get("api/EmployeePenaltyReward/by-user/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        ok(visible(d.movements, u))
    }
    post("api/EmployeePenaltyReward/principal-create") {
        if (!manager(me)) return@post fail(403, "Not allowed")
        val emp = store.user(int("employeeId") ?: 0) ?: return@post fail(400, "Unknown employee")
        val amount = obj.get("amountDinar")?.asDouble ?: 0.0
        if (amount <= 0) return@post fail(400, "Amount must be positive")
        val id = d.ids.getAndIncrement()
        d.movements += mutableMapOf("id" to id, "employeeId" to emp.id, "movementType" to str("movementType"), "category" to str("category"),
            "amountDinar" to amount, "movementDate" to str("movementDate"), "reason" to str("reason"), "isApproved" to false,
            "employeeName" to emp.fullName, "createdByName" to me.fullName)
        ok(id)
    }
    get("api/EmployeeDirectory/GetByUserId/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        if (!manager(u)) return@get fail(403, "Not allowed")
        ok(staff().filter { it.id != u.id }.mapIndexed { i, e ->
            mapOf("rowNumber" to i + 1, "employeeId" to e.id, "fullName" to e.fullName, "department" to store.department(e)?.name.orEmpty(),
                "position" to store.typeName(e.userTypeId), "userTypeName" to store.typeName(e.userTypeId), "isTeacher" to (e.userTypeId == 3),
                "primaryPhone" to e.phone.orEmpty(), "userCode" to e.username, "password" to e.password)
        })
    }
}
