/*
 * Stand-in for the school backend: the endpoints the app calls at start-up (permissions, user,
 * payment lock and receipts (a parent's cover his children), languages and translations, device
 * tokens, unread count, week days) and the telemetry batches and refusal reports (api/AppRefusal),
 * which are kept exactly as received in Store.telemetry (the save-diary lines also per user).
 */
package com.ralvavik.school.stubs

import com.google.gson.JsonObject

internal fun SchoolServer.startEndpoints() {
    get("api/UserPermission") {
        val typeId = query("userTypeId")?.toInt()
        if (query("schoolId")?.toInt() != store.school.id) return@get ok(emptyList<Any>())
        ok(store.permissions.filter { typeId in it.userTypes }.map {
            mapOf("id" to it.id * 100 + typeId!!, "userTypeId" to typeId, "permissionId" to it.id, "schoolId" to store.school.id,
                "permissionName" to it.name, "tagName" to it.tag, "groupName" to it.group,
                "userTypeName" to store.typeName(typeId), "canEdit" to (it.editTypes?.contains(typeId) ?: (typeId <= 2)),
                "canDelete" to (it.deleteTypes?.contains(typeId) ?: (typeId == 1)))
        })
    }
    get("api/User/{id}") {
        val u = store.user(pathInt("id")) ?: return@get fail(404, "User not found")
        val dep = store.department(u)
        ok(mapOf("id" to u.id, "userTypeId" to u.userTypeId, "schoolId" to store.school.id, "departmentId" to dep?.id,
            "userCode" to u.userCode, "username" to u.username, "fullName" to u.fullName, "phone" to u.phone,
            "email" to u.email, "imageUrl" to u.imageUrl, "userTypeName" to store.typeName(u.userTypeId),
            "schoolName" to store.school.name, "departmentName" to dep?.name))
    }
    get("api/StudentPaymentAccessRule/check/{studentId}") {
        val st = store.studentById(pathInt("studentId")) ?: return@get fail(404, "Student not found")
        val owed = store.owed(st)
        val open = owed <= store.paymentRule.maxOwed
        ok(mapOf("canOpen" to open, "message" to store.paymentRule.message.takeUnless { open }, "amountOwed" to owed.toDouble()))
    }
    get("api/Receipt/GetFullByUserId/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "Student not found")
        // A student's own receipts; a parent's cover all his children (no single student id, class or group).
        val kids = if (u.studentId != null) listOf(u) else u.childUserIds.mapNotNull { store.user(it) }
        if (kids.isEmpty()) return@get fail(404, "Student not found")
        val one = kids.singleOrNull()?.takeIf { it === u }
        val cur = store.currency
        val paid = kids.flatMap { store.paymentsOf(it) }.sortedBy { it.date }
        val cg = one?.let { store.classGroup(it) }
        ok(mapOf(
            "summary" to mapOf("userStudentId" to (one?.studentId ?: 0), "externalCode" to u.userCode,
                "fullName" to kids.joinToString(", ") { it.fullName },
                "studentTypeName" to store.typeName(u.userTypeId), "tuitionFee" to money(kids.sumOf { it.tuitionFee ?: 0 }, cur),
                "receivedAmount" to money(paid.sumOf { it.amount }, cur), "remainingAmount" to money(kids.sumOf { store.owed(it) }, cur),
                "className" to one?.let { store.department(it)?.name }, "groupName" to cg?.name, "currency" to cur, "primaryPhone" to u.phone),
            "payments" to paid.map {
                mapOf("receiptID" to it.id, "receiptDate" to it.date, "amountReceivedFormatted" to money(it.amount, cur),
                    "amountReceivedDinar" to it.amount.toString(), "amountReceivedDollar" to "0", "exchangeRate" to "",
                    "currencyID" to 1, "receiver" to it.receiver, "receiptNumber" to it.number, "recordedBy" to it.recordedBy)
            },
        ))
    }
    get("api/Language", open = true) {
        ok(store.languages.mapIndexed { i, l ->
            mapOf("id" to l.id, "code" to l.code, "name" to l.name, "nativeName" to l.nativeName, "direction" to l.direction,
                "flag" to null, "isDefault" to l.isDefault, "sortOrder" to i)
        })
    }
    get("api/Translation/{lang}", open = true) {
        val map = store.liveTranslations[path("lang")] ?: return@get fail(404, "Unknown language")
        ok(map.toSortedMap().map { (k, v) -> mapOf("key" to k, "value" to v, "category" to k.substringBefore('.', "").ifEmpty { null }) })
    }
    get("api/Translation/version/{lang}", open = true) {
        val map = store.liveTranslations[path("lang")] ?: return@get fail(404, "Unknown language")
        ok(Integer.toHexString(map.toSortedMap().hashCode()))
    }
    post("api/Translation") {
        val map = store.liveTranslations[str("languageCode")] ?: return@post fail(404, "Unknown language")
        map[str("key") ?: return@post fail(400, "key required")] = str("value").orEmpty()
        ok(true)
    }
    post("api/DeviceToken") {
        val o = obj.deepCopy().apply { addProperty("userId", me.id) }
        store.deviceTokens.removeIf { (it as JsonObject)["token"]?.asString == str("token") }
        o.addProperty("id", store.ids.incrementAndGet())
        store.deviceTokens += o
        ok(o["id"].asInt)
    }
    post("api/DeviceToken/capabilities") {
        val token = str("token") ?: return@post fail(400, "token required")
        store.deviceCaps[token] = obj
        ok(obj)
    }
    get("api/Notification/unread-count") {
        ok(mapOf("count" to store.liveNotifications.count { it.userId == me.id && !it.isRead }))
    }
    get("api/WeekDay") { ok(store.weekDays) }
    for (p in listOf("api/ClientError/batch", "api/AppPerf/batch", "api/SaveDiary/batch", "api/MediaEvent", "api/AppRefusal")) {
        post(p) {
            store.telemetry.getOrPut(p) { java.util.concurrent.CopyOnWriteArrayList() } += request.body?.utf8().orEmpty()
            // The app sends a batch's lines newest first; the store keeps them oldest first.
            if (p == "api/SaveDiary/batch") obj.getAsJsonArray("lines")?.reversed()?.forEach { store.saveDiary += me.id to it.asJsonObject }
            ok(true)
        }
    }
}

private fun money(v: Long, currency: String) = "%,d %s".format(v, currency)
