/*
 * Stand-in endpoints of transport: the family's bus (bus-info, latest fix) and the school zone, the
 * live driver fleet for managers, the drivers' come/out trip report computed from the stored GPS
 * fixes and the seed's trip windows, and driver / driver file / car type CRUD on the store.
 */
package com.ralvavik.school.stubs

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Serves transport routes from the in-memory store: a family's or mentor's bus and its latest GPS
 * fix, the school zone, a manager-only live fleet, a per-driver trip report, driver, attachment
 * and car type CRUD, and student-to-bus assignment. A fix holds only daysAgo and a time of day, so
 * at() places it against the server's clock and fixesOf() hides fixes later than now. The trip
 * report counts fixes dated inside the asked range whose time lies in the come and/or out window,
 * ends included. Assignment lives in each driver's studentUserIds; move() strips the ids from
 * every driver before adding them to the target.
 */
internal fun SchoolServer.transportEndpoints() {
    val t = store.transport
    fun isManager(u: User) = u.userTypeId == 1 || u.userTypeId == 2
    fun nowAt(): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(now()), ZoneId.systemDefault())
    fun at(f: BusFixRec): LocalDateTime = LocalDate.from(nowAt()).minusDays(f.daysAgo).atTime(LocalTime.parse(f.time))
    fun fixesOf(driverId: Int) = store.busFixes.filter { it.driverId == driverId && !at(it).isAfter(nowAt()) }.sortedBy { at(it) }
    fun driverOf(u: User): BusDriverRec? {
        val riders = if (u.childUserIds.isNotEmpty()) u.childUserIds else listOf(u.id)
        return store.liveBusDrivers.firstOrNull { d -> d.studentUserIds.any { it in riders } }
            ?: store.liveBusDrivers.firstOrNull { it.userId == u.id }
            ?: store.liveBusDrivers.firstOrNull { it.mentorUserId == u.id }
    }
    fun live(d: BusDriverRec): Map<String, Any?> {
        val last = fixesOf(d.id).lastOrNull()
        return mapOf("driverId" to d.id, "driverName" to d.driverName, "phone" to d.phone1, "plateNumber" to d.plateNumber,
            "busNumber" to d.busNumber, "imagePath" to d.imagePath, "schoolId" to d.schoolId, "schoolName" to store.school.name,
            "latitude" to last?.latitude, "longitude" to last?.longitude, "locationTime" to last?.let { at(it).toString() }, "speed" to last?.speed)
    }
    fun driverDto(d: BusDriverRec): Map<String, Any?> {
        val type = store.liveCarTypes.firstOrNull { it.id == d.carTypeId }
        return mapOf("id" to d.id, "driverName" to d.driverName, "userId" to d.userId, "carTypeId" to d.carTypeId, "departmentId" to d.departmentId,
            "phone1" to d.phone1, "phone2" to d.phone2, "address" to d.address, "plateNumber" to d.plateNumber, "busNumber" to d.busNumber,
            "dateOfBirth" to d.dateOfBirth, "imagePath" to d.imagePath, "isActive" to d.isActive, "schoolId" to d.schoolId,
            "userCode" to d.userId?.let { store.user(it)?.userCode }, "password" to d.password, "carTypeName" to type?.typeName,
            "capacity" to type?.capacity, "departmentName" to store.departments.firstOrNull { it.id == d.departmentId }?.name,
            "attachmentCount" to store.driverFiles.count { it.driverId == d.id })
    }
    fun SchoolServer.Call.readDriver(d: BusDriverRec) = d.apply {
        driverName = str("driverName") ?: driverName; phone1 = str("phone1"); phone2 = str("phone2"); address = str("address")
        plateNumber = str("plateNumber"); busNumber = str("busNumber"); dateOfBirth = str("dateOfBirth"); imagePath = str("imagePath")
        carTypeId = int("carTypeId"); departmentId = int("departmentId"); isActive = obj.get("isActive")?.asBoolean ?: isActive
        schoolId = int("schoolId") ?: schoolId; str("password")?.let { password = it }; userId = int("userId") ?: userId
    }
    fun SchoolServer.Call.readType(c: CarTypeRec) = c.apply {
        typeName = str("typeName") ?: typeName; capacity = int("capacity") ?: capacity; description = str("description")
        isActive = obj.get("isActive")?.asBoolean ?: isActive; schoolId = int("schoolId") ?: schoolId
    }

    get("api/School/GetAllowedLocation/{userId}") {
        val z = store.schoolZone
        ok(mapOf("latitude" to z.latitude, "longitude" to z.longitude, "radiusMeters" to z.radiusMeters, "serverDateTime" to nowAt().toString()))
    }
    get("api/BusLocation/bus-info/{userId}") {
        val d = store.user(pathInt("userId"))?.let(::driverOf)
        ok(d?.let { live(it) - "locationTime" - "imagePath" + mapOf("driverImage" to it.imagePath, "isActive" to it.isActive,
            "lastSeen" to live(it)["locationTime"]) })
    }
    get("api/BusLocation/GetLatestByUserId/{userId}") {
        val d = store.user(pathInt("userId"))?.let(::driverOf)
        val fix = d?.let { fixesOf(it.id).lastOrNull() }
        ok(fix?.let { f -> mapOf("id" to store.busFixes.indexOf(f) + 1, "driverId" to d.id, "latitude" to f.latitude, "longitude" to f.longitude,
            "speed" to f.speed, "timestamp" to at(f).toString(), "schoolId" to d.schoolId, "driverName" to d.driverName,
            "plateNumber" to d.plateNumber, "driverImage" to d.imagePath) })
    }
    get("api/BusLocation/drivers-live/{userId}") {
        val u = store.user(pathInt("userId"))
        if (u == null || !isManager(u)) fail(403, "Only school managers can track drivers.")
        else ok(store.liveBusDrivers.filter { it.isActive }.map(::live))
    }
    get("api/BusLocation/driver-live/{userId}/{driverId}") {
        val d = store.liveBusDrivers.firstOrNull { it.id == pathInt("driverId") }
        if (d == null || store.user(pathInt("userId"))?.let(::isManager) != true) fail(404, "Driver not found") else ok(live(d))
    }
    // One row per active driver: the pings inside the come and/or out window of each day in range.
    get("api/BusLocation/drivers-transactions/{userId}") {
        val from = query("fromDate")?.let(LocalDate::parse) ?: LocalDate.from(nowAt())
        val to = query("toDate")?.let(LocalDate::parse) ?: from
        val type = query("type")
        val windows = listOfNotNull(
            (t.comeStart to t.comeEnd).takeIf { type == null || type == "come" },
            (t.outStart to t.outEnd).takeIf { type == null || type == "out" },
        ).map { (a, b) -> LocalTime.parse(a) to LocalTime.parse(b) }
        ok(store.liveBusDrivers.filter { it.isActive }.mapIndexed { i, d ->
            val pings = fixesOf(d.id).filter { f ->
                val x = at(f); !x.toLocalDate().isBefore(from) && !x.toLocalDate().isAfter(to) &&
                    windows.any { (a, b) -> !x.toLocalTime().isBefore(a) && !x.toLocalTime().isAfter(b) }
            }
            val first = pings.firstOrNull()?.let(::at); val last = pings.lastOrNull()?.let(::at)
            val minutes = if (first != null && last != null) ChronoUnit.MINUTES.between(first, last).toInt() else 0
            // Last seen: the driver's last fix in the range, inside a trip window or not.
            val seen = fixesOf(d.id).map(::at).lastOrNull { !it.toLocalDate().isBefore(from) && !it.toLocalDate().isAfter(to) }
            mapOf("orderNumber" to i + 1, "driverId" to d.id, "driverName" to d.driverName, "phone" to d.phone1, "schoolId" to d.schoolId,
                "schoolName" to store.school.name, "schoolStartTime" to t.schoolStart, "schoolEndTime" to t.schoolEnd,
                "comeStart" to t.comeStart, "comeEnd" to t.comeEnd, "outStart" to t.outStart, "outEnd" to t.outEnd,
                "totalTransactions" to pings.size, "targetCount" to t.targetCount,
                "progressPercent" to if (t.targetCount > 0) pings.size * 100.0 / t.targetCount else 0.0,
                "driverStartTime" to first?.toString(), "driverEndTime" to last?.toString(), "durationMinutes" to minutes,
                "durationText" to "%02d:%02d".format(minutes / 60, minutes % 60), "lastActivityTime" to seen?.toString())
        })
    }

    get("api/Driver") { ok(store.liveBusDrivers.filter { it.schoolId == query("schoolId")?.toInt() }.map(::driverDto)) }
    post("api/Driver") {
        val d = readDriver(BusDriverRec(id = store.ids.incrementAndGet()))
        if (d.driverName.isBlank()) fail(400, "The driver's name is required.") else { store.liveBusDrivers += d; ok(d.id) }
    }
    put("api/Driver") {
        val d = store.liveBusDrivers.firstOrNull { it.id == int("id") }
        if (d == null) fail(404, "Driver not found") else { readDriver(d); ok("updated") }
    }
    delete("api/Driver/{id}") {
        if (store.liveBusDrivers.removeIf { it.id == pathInt("id") }) ok("deleted") else fail(404, "Driver not found")
    }
    post("api/Driver/{id}/setactive") {
        val d = store.liveBusDrivers.firstOrNull { it.id == pathInt("id") }
        if (d == null) fail(404, "Driver not found") else { d.isActive = obj.get("active")?.asBoolean ?: d.isActive; ok("updated") }
    }
    get("api/DriverAttachment/{driverId}") { ok(store.driverFiles.filter { it.driverId == pathInt("driverId") }) }
    post("api/DriverAttachment") {
        val f = DriverFileRec(store.ids.incrementAndGet(), int("driverId") ?: 0, str("fileName").orEmpty(), str("filePath").orEmpty(),
            str("fileType").orEmpty(), obj.get("fileSize")?.asLong, str("category"), str("notes"), int("schoolId") ?: 0)
        store.driverFiles += f
        ok(f.id)
    }
    delete("api/DriverAttachment/{id}") {
        if (store.driverFiles.removeIf { it.id == pathInt("id") }) ok("deleted") else fail(404, "File not found")
    }

    get("api/CarType") { ok(store.liveCarTypes.filter { it.schoolId == query("schoolId")?.toInt() }) }
    post("api/CarType") {
        val c = readType(CarTypeRec(id = store.ids.incrementAndGet()))
        if (c.typeName.isBlank() || c.capacity <= 0) fail(400, "Name and seats are required.") else { store.liveCarTypes += c; ok(c.id) }
    }
    put("api/CarType") {
        val c = store.liveCarTypes.firstOrNull { it.id == int("id") }
        if (c == null) fail(404, "Car type not found") else { readType(c); ok("updated") }
    }
    // A type that a driver's bus still uses can't be deleted.
    delete("api/CarType/{id}") {
        val id = pathInt("id")
        when {
            store.liveBusDrivers.any { it.carTypeId == id } -> fail(400, "This car type is used by a bus.")
            store.liveCarTypes.removeIf { it.id == id } -> ok("deleted")
            else -> fail(404, "Car type not found")
        }
    }

    // Bus assignment: which students ride which bus (BusDriverRec.studentUserIds).
    fun students() = store.users.filter { store.typeName(it.userTypeId) == "Student" }
    fun busOf(studentId: Int) = store.liveBusDrivers.firstOrNull { studentId in it.studentUserIds }
    fun guardian(st: User) = store.users.firstOrNull { st.id in it.childUserIds }
    fun SchoolServer.Call.ids(): List<Int> = obj.getAsJsonArray("studentIds")?.map { it.asInt }.orEmpty()
    fun move(ids: List<Int>, to: BusDriverRec?): Int {
        store.liveBusDrivers.forEach { d -> d.studentUserIds = d.studentUserIds - ids.toSet() }
        to?.let { it.studentUserIds = it.studentUserIds + ids }
        return ids.size
    }
    get("api/Driver/assignment-overview") {
        val sid = query("schoolId")?.toInt()
        val all = students()
        val assigned = all.count { busOf(it.id) != null }
        ok(mapOf("drivers" to store.liveBusDrivers.filter { it.schoolId == sid }.map { d ->
            val type = store.liveCarTypes.firstOrNull { it.id == d.carTypeId }
            mapOf("id" to d.id, "driverName" to d.driverName, "busNumber" to d.busNumber, "plateNumber" to d.plateNumber, "phone1" to d.phone1,
                "phone2" to d.phone2, "address" to d.address, "carTypeName" to type?.typeName, "capacity" to type?.capacity, "studentCount" to d.studentUserIds.size)
        }, "totalStudents" to all.size, "assignedStudents" to assigned, "unassignedStudents" to all.size - assigned))
    }
    get("api/Driver/{driverId}/students") {
        val d = store.liveBusDrivers.firstOrNull { it.id == pathInt("driverId") }
        if (d == null) fail(404, "Driver not found") else ok(d.studentUserIds.mapNotNull(store::user).map { st ->
            mapOf("studentId" to st.id, "fullName" to st.fullName, "externalCode" to st.userCode, "className" to store.classGroup(st)?.name,
                "guardianName" to guardian(st)?.fullName, "phone" to (guardian(st)?.phone ?: st.phone))
        })
    }
    get("api/Driver/assignable-students") {
        val q = query("q")?.trim().orEmpty()
        val dep = query("departmentId")?.toInt(); val cg = query("classGroupId")?.toInt()
        val onlyUnassigned = query("onlyUnassigned") == "true"
        ok(students().filter { st ->
            (q.isEmpty() || st.fullName.contains(q, true) || st.userCode.contains(q, true)) && (dep == null || store.department(st)?.id == dep) &&
                (cg == null || st.classGroupId == cg) && (!onlyUnassigned || busOf(st.id) == null)
        }.take(query("take")?.toInt() ?: 2000).map { st ->
            val bus = busOf(st.id)
            mapOf("id" to st.id, "fullName" to st.fullName, "userCode" to st.userCode, "classGroupId" to st.classGroupId,
                "classGroupName" to store.classGroup(st)?.name, "departmentId" to store.department(st)?.id, "departmentName" to store.department(st)?.name,
                "phone" to st.phone, "driverId" to bus?.id, "driverName" to bus?.driverName, "busNumber" to bus?.busNumber)
        })
    }
    post("api/Driver/{driverId}/assign-students") {
        val d = store.liveBusDrivers.firstOrNull { it.id == pathInt("driverId") }
        val ids = ids().filter { id -> students().any { it.id == id } }
        if (d == null) fail(404, "Driver not found") else ok(move(ids, d))
    }
    post("api/Driver/unassign-students") { ok(move(ids(), null)) }
    // The transport mentor's buses (BusDriverRec.mentorUserId) with their riders; 404 for other accounts.
    get("api/MyBus/my") {
        if (store.typeName(me.userTypeId) != "Transport Mentor") fail(404, "Not a transport mentor")
        else ok(mapOf("isMentor" to true, "groups" to store.liveBusDrivers.filter { it.mentorUserId == me.id }.map { d ->
            mapOf("driverId" to d.id, "driverName" to d.driverName, "driverPhone" to d.phone1, "plate" to d.plateNumber, "busNumber" to d.busNumber,
                "carType" to store.liveCarTypes.firstOrNull { it.id == d.carTypeId }?.typeName,
                "students" to d.studentUserIds.mapNotNull(store::user).map { st ->
                    mapOf("studentId" to st.id, "name" to st.fullName, "code" to st.userCode, "classGroup" to store.classGroup(st)?.name,
                        "department" to store.department(st)?.name, "photoUrl" to st.imageUrl, "guardianName" to guardian(st)?.fullName,
                        "guardianPhone" to guardian(st)?.phone)
                })
        }))
    }
}
