package com.ralvavik.school.features.transportcommon

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.busassignment.data.remote.BusAssignmentApi
import com.ralvavik.school.features.busassignment.data.repository.BusAssignmentRepository
import com.ralvavik.school.features.busassignment.presentation.BaEvent
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel
import com.ralvavik.school.features.buslocation.data.remote.BusLocationApi
import com.ralvavik.school.features.buslocation.data.repository.BusLocationRepository
import com.ralvavik.school.features.buslocation.presentation.BusConnState
import com.ralvavik.school.features.buslocation.presentation.BusLocationViewModel
import com.ralvavik.school.features.cartypes.data.CarTypeApi
import com.ralvavik.school.features.cartypes.data.CarTypeRepository
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel
import com.ralvavik.school.features.cartypes.presentation.CtEvent
import com.ralvavik.school.features.checkzone.data.remote.CheckZoneApi
import com.ralvavik.school.features.checkzone.data.repository.CheckZoneRepositoryImpl
import com.ralvavik.school.features.driverlivetracking.data.remote.DriverLiveApi
import com.ralvavik.school.features.driverlivetracking.data.repository.DriverLiveRepository
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveError
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveTrackingViewModel
import com.ralvavik.school.features.drivers.data.DriverApi
import com.ralvavik.school.features.drivers.data.DriverRepository
import com.ralvavik.school.features.drivers.presentation.DrEvent
import com.ralvavik.school.features.drivers.presentation.DriversViewModel
import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi
import com.ralvavik.school.features.drivertransactions.data.repository.DriverGpsReportRepository
import com.ralvavik.school.features.drivertransactions.data.repository.GpsStatus
import com.ralvavik.school.features.drivertransactions.presentation.DriverGpsReportViewModel
import com.ralvavik.school.features.drivertransactions.presentation.GpsPreset
import com.ralvavik.school.features.drivertransactions.presentation.GpsTab
import com.ralvavik.school.features.mybus.data.MyBusApi
import com.ralvavik.school.features.mybus.data.MyBusRepository
import com.ralvavik.school.features.mybus.presentation.MyBusStudentsViewModel
import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.transportcommon.data.TransportCommonApi
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The transport view models with their real repositories against the stand-in backend. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransportViewModelsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val cache = standIn.listCache
    /**
     * The reified type lets a call such as api<DriverApi>() pick the interface. For carTypes the
     * type is inferred from the CarTypeRepository constructor parameter.
     */
    private inline fun <reified T> api(): T = standIn.main.create(T::class.java)
    /**
     * Lazy repositories are shared by manageDrivers and manageCarTypes, which take drivers and
     * carTypes in opposite parameter order.
     */
    private val carTypes by lazy { CarTypeRepository(api(), cache) }
    private val drivers by lazy { DriverRepository(api<DriverApi>(), api<FileUploadApi>(), cache) }
    private val common by lazy { TransportCommonRepository(api<TransportCommonApi>(), cache) }

    /**
     * This runs in the constructor, before each test body, so any view model built in a test
     * already sees the test dispatcher as Main.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    /**
     * clearAccounts runs first, so a second sign-in in the same test (parent then teacher) leaves
     * only the new account in the session.
     */
    private fun signIn(user: String, password: String) = runBlocking { standIn.clearAccounts(); standIn.signIn(user, password) }

    /** A parent sees the children's bus live, with the driver and the school zone; a teacher has no bus. */
    @Test fun whereIsMyBus() {
        // A local factory gives each account its own view model, so the teacher's instance starts
        // its own load instead of reusing the parent's state.
        fun vm() = BusLocationViewModel(BusLocationRepository(api<BusLocationApi>()), standIn.session, CheckZoneRepositoryImpl(api<CheckZoneApi>()))
        signIn("parent", "parent1")
        val parent = vm()
        // Both conditions are awaited, because the connection can report LIVE before the bus info
        // has arrived.
        await { parent.state.value.connState == BusConnState.LIVE && parent.state.value.busInfo != null }
        with(parent.state.value) {
            assertEquals("Driver Demo", busInfo?.driverName)
            // Doubles are compared with a 1e-6 tolerance, while the school radius below must match
            // exactly (delta 0.0).
            assertEquals(36.8690, current!!.latitude, 1e-6)
            assertEquals(30f, speedKmh)
            assertEquals(150.0, school!!.radiusMeters, 0.0)
        }
        signIn("teacher", "teacher1")
        val teacher = vm()
        // The test waits on loading rather than on connState, because NO_BUS is where the load
        // ends and not an intermediate value.
        await { !teacher.state.value.loading }
        assertEquals(BusConnState.NO_BUS, teacher.state.value.connState)
    }

    /** The manager sees every driver, follows one; a teacher is refused. */
    @Test fun liveTrackingOfDrivers() {
        signIn("manager", "manager1")
        val vm = DriverLiveTrackingViewModel(DriverLiveRepository(api<DriverLiveApi>()), standIn.session)
        await { !vm.state.value.loading }
        // Two drivers are listed while fleet holds one entry, so the two lists are checked
        // separately.
        assertEquals(listOf("Driver Demo", "Second Driver"), vm.state.value.drivers.map { it.driverName })
        assertEquals(1, vm.state.value.fleet.size)
        // Driver id 1 is selected, and its detail loads asynchronously, hence the await.
        // select(null) then clears the selection.
        vm.select(1)
        await { vm.state.value.detail != null }
        assertEquals("12345 A", vm.state.value.display?.plateNumber)
        vm.select(null)

        signIn("teacher", "teacher1")
        val refused = DriverLiveTrackingViewModel(DriverLiveRepository(api<DriverLiveApi>()), standIn.session)
        await { !refused.state.value.loading }
        // The refused account ends its load with DriverLiveError.Server as loadError, not with an
        // empty list.
        assertEquals(DriverLiveError.Server, refused.state.value.loadError)
    }

    /** Yesterday's come and out trips of the driver with GPS pings count as done. */
    @Test fun driverGpsReport() {
        signIn("manager", "manager1")
        val vm = DriverGpsReportViewModel(DriverGpsReportRepository(api<DriverTransactionApi>(), cache), standIn.session)
        // Tab and preset are set before the wait, so rangeDays is awaited for the ByDriver,
        // Yesterday combination.
        vm.setTab(GpsTab.ByDriver)
        vm.setPreset(GpsPreset.Yesterday)
        await { !vm.state.value.loading && vm.state.value.rangeDays.isNotEmpty() }
        vm.selectDriver(1)
        // driverDays is read right after selectDriver without an await. single() fails if the
        // selected driver has no day, or more than one, in the range.
        val day = vm.state.value.driverDays.single()
        assertEquals(2, day.comePings)
        assertEquals(1, day.outPings)
        assertEquals(GpsStatus.Ok to GpsStatus.Ok, day.comeStatus to day.outStatus)
        // comeFirst is the come trip's first time as an "HH:mm" string.
        assertEquals("06:50", day.comeFirst)
    }

    /** A new driver is saved and listed; a nameless one is not sent. */
    @Test fun manageDrivers() {
        signIn("manager", "manager1")
        val vm = DriversViewModel(drivers, carTypes, common, standIn.session)
        await { !vm.state.value.loading && vm.state.value.all.size == 2 }
        // carTypeName joins the type name and its capacity with " · ", giving "Coaster · 30" for
        // the demo driver's type.
        assertEquals("Coaster · 30", vm.state.value.carTypeName(vm.state.value.all.first { it.name == "Driver Demo" }.carTypeId))

        vm.newDriver()
        // Saving an empty form only sets nameError. The await for three drivers further down shows
        // nothing was added by this save.
        vm.save()
        assertTrue(vm.state.value.form.nameError)
        vm.formName("New Driver")
        vm.formBusNumber("9")
        vm.save()
        await { vm.state.value.all.size == 3 }
        assertTrue(vm.state.value.event is DrEvent.Saved)
        assertEquals("9", vm.state.value.all.first { it.name == "New Driver" }.busNumber)
    }

    /** A car type is added; one that a bus uses can't be deleted. */
    @Test fun manageCarTypes() {
        signIn("manager", "manager1")
        val vm = CarTypesViewModel(carTypes, drivers, common, standIn.session)
        await { !vm.state.value.loading && vm.state.value.all.size == 2 }
        // inUseCount is awaited on its own, since it can settle after the type list has already
        // reached two.
        await { vm.state.value.inUseCount == 2 }

        // The capacity "2a0" contains a non-digit. The totalSeats check below expects the new type
        // to count as 20 seats: 30 + 14 + 20 = 64.
        vm.newType(); vm.formName("Minibus"); vm.formCapacity("2a0"); vm.save()
        await { vm.state.value.all.size == 3 }
        assertEquals(CtEvent.Saved("Minibus"), vm.state.value.event)
        assertEquals(30 + 14 + 20, vm.state.value.totalSeats)

        // Coaster is a type in use by a driver, so the delete ends in CtEvent.Failed and the list
        // stays at three.
        vm.delete(vm.state.value.all.first { it.typeName == "Coaster" })
        await { vm.state.value.event is CtEvent.Failed }
        assertEquals(3, vm.state.value.all.size)
    }

    /** A student is taken off one bus and put on the other; the overview counts follow. */
    @Test fun assignStudentsToBuses() {
        signIn("manager", "manager1")
        val vm = BusAssignmentViewModel(BusAssignmentRepository(api<BusAssignmentApi>(), cache), standIn.session)
        // Both the overview and the end of refreshing are awaited, so the counts come from a
        // completed refresh.
        await { vm.state.value.overview != null && !vm.state.value.refreshing }
        // Per-driver counts of [2, 0] give one bus with no students, which is what emptyBuses
        // reports.
        assertEquals(listOf(2, 0), vm.state.value.overview!!.drivers.map { it.studentCount })
        assertEquals(1, vm.state.value.emptyBuses)

        vm.openDriver(1)
        await { vm.state.value.roster.size == 2 }
        // toggleChecked marks a roster entry by id, and unassignChecked acts on the checked set.
        vm.toggleChecked(vm.state.value.roster.first { it.name == "Sami Owes" }.id)
        vm.unassignChecked()
        await { vm.state.value.event is BaEvent.Removed && vm.state.value.roster.size == 1 }

        vm.openDriver(2)
        // The picker searches while open to driver 2. Its results hold only the student just
        // removed from driver 1.
        vm.openPicker()
        await { !vm.state.value.picker.loading && vm.state.value.picker.results.isNotEmpty() }
        assertEquals(listOf("Sami Owes"), vm.state.value.picker.results.map { it.name })
        vm.pickerToggle(vm.state.value.picker.results.single())
        vm.assignChecked()
        // The overview must show one student on each bus before the moved student is read from
        // driver 2's roster.
        await { vm.state.value.event is BaEvent.Assigned && vm.state.value.overview!!.drivers.all { it.studentCount == 1 } }
        assertEquals(listOf("Sami Owes"), vm.state.value.roster.map { it.name })
    }

    /** The transport mentor sees the bus and its riders; another account is no mentor, with no error. */
    @Test fun myBusStudents() {
        signIn("mentor", "mentor1")
        val vm = MyBusStudentsViewModel(MyBusRepository(api<MyBusApi>(), cache), standIn.session)
        // list is awaited too, since loading and refreshing can both be false before the list is
        // set.
        await { !vm.state.value.loading && !vm.state.value.refreshing && vm.state.value.list != null }
        val group = vm.state.value.list!!.groups.single()
        assertEquals("Driver Demo" to "Coaster", group.driverName to group.carType)
        assertEquals(listOf("Lina Paid", "Sami Owes"), group.students.map { it.name })

        signIn("teacher", "teacher1")
        val other = MyBusStudentsViewModel(MyBusRepository(api<MyBusApi>(), cache), standIn.session)
        await { !other.state.value.loading && !other.state.value.refreshing }
        // For a non-mentor the list is present with isMentor false, and error stays null.
        assertEquals(false, other.state.value.list?.isMentor)
        assertEquals(null, other.state.value.error)
    }
}
