/*
 * Declares the dependency-injection component tree for the application with Dagger and Hilt: a
 * singleton root and, beneath it, child components for activity-retained state, activities, view
 * models, fragments, views and services. Each child is attached to its parent by a small builder
 * module that lists it under subcomponents and that the parent installs, giving the chain
 * SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC,
 * ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Feature modules sit on the
 * root, so their bindings reach every descendant, while each view model is registered twice: a key
 * module on ActivityRetainedC and a binds module on ViewModelC. Android classes and code outside
 * the graph reach it through the injector and entry-point interfaces that the components
 * implement.
 */
package com.ralvavik.school;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.ralvavik.school.core.chat.ChatSettingsApiModule;
import com.ralvavik.school.core.chat.ContactNoteApiModule;
import com.ralvavik.school.core.chat.MessageInfoApiModule;
import com.ralvavik.school.core.chat.SavedMessageApiModule;
import com.ralvavik.school.core.chat.ScheduledMessageApiModule;
import com.ralvavik.school.core.chat.TranslateApiModule;
import com.ralvavik.school.core.db.di.RoomModule;
import com.ralvavik.school.core.mute.NotificationPreferenceApiModule;
import com.ralvavik.school.core.notifications.ChatActionReceiver_GeneratedInjector;
import com.ralvavik.school.core.notifications.ChatSyncWorker_HiltModule;
import com.ralvavik.school.core.outbox.OutboxWorker_HiltModule;
import com.ralvavik.school.core.prefetch.PrefetchViewModel_HiltModules;
import com.ralvavik.school.core.presence.PresenceApiModule;
import com.ralvavik.school.core.reactions.ReactionApiModule;
import com.ralvavik.school.core.realtime.DeepLinkViewModel_HiltModules;
import com.ralvavik.school.core.unread.ChatUnreadViewModel_HiltModules;
import com.ralvavik.school.core.update.AppUpdateModule;
import com.ralvavik.school.core.update.UpdateViewModel_HiltModules;
import com.ralvavik.school.features.absencesummary.di.AbsenceSummaryModule;
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryViewModel_HiltModules;
import com.ralvavik.school.features.announcement.di.AnnouncementModule;
import com.ralvavik.school.features.announcement.presentation.detail.AnnouncementDetailViewModel_HiltModules;
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditViewModel_HiltModules;
import com.ralvavik.school.features.announcement.presentation.list.AnnouncementsViewModel_HiltModules;
import com.ralvavik.school.features.appaccess.di.AppAccessModule;
import com.ralvavik.school.features.appaccess.presentation.PaymentLockViewModel_HiltModules;
import com.ralvavik.school.features.attendanceregister.di.AttendanceRegisterModule;
import com.ralvavik.school.features.attendanceregister.presentation.AttendanceRegisterViewModel_HiltModules;
import com.ralvavik.school.features.auth.di.AuthBindsModule;
import com.ralvavik.school.features.auth.di.AuthProvidesModule;
import com.ralvavik.school.features.auth.presentation.AuthStateViewModel_HiltModules;
import com.ralvavik.school.features.auth.presentation.LoginViewModel_HiltModules;
import com.ralvavik.school.features.birthdays.di.BirthdayModule;
import com.ralvavik.school.features.busassignment.di.BusAssignmentModule;
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel_HiltModules;
import com.ralvavik.school.features.buslocation.di.BusLocationModule;
import com.ralvavik.school.features.buslocation.presentation.BusLocationViewModel_HiltModules;
import com.ralvavik.school.features.calls.di.CallsEntryPoint;
import com.ralvavik.school.features.calls.di.CallsModule;
import com.ralvavik.school.features.calls.presentation.CallsViewModel_HiltModules;
import com.ralvavik.school.features.cartypes.data.CarTypeModule;
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel_HiltModules;
import com.ralvavik.school.features.certificates.di.CertificatesModule;
import com.ralvavik.school.features.certificates.presentation.CertificatesViewModel_HiltModules;
import com.ralvavik.school.features.chat.presentation.SavedMessagesViewModel_HiltModules;
import com.ralvavik.school.features.chatbroadcast.di.ChatBroadcastModule;
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastHubViewModel_HiltModules;
import com.ralvavik.school.features.chatcommon.presentation.MessageInfoViewModel_HiltModules;
import com.ralvavik.school.features.chatgroup.di.ChatGroupModule;
import com.ralvavik.school.features.chatgroup.presentation.AddMemberViewModel_HiltModules;
import com.ralvavik.school.features.chatgroup.presentation.ChatRoleViewModel_HiltModules;
import com.ralvavik.school.features.chatgroup.presentation.CreateGroupViewModel_HiltModules;
import com.ralvavik.school.features.chatgroup.presentation.GroupInboxViewModel_HiltModules;
import com.ralvavik.school.features.chatgroup.presentation.GroupRoomViewModel_HiltModules;
import com.ralvavik.school.features.chatgroup.presentation.StaffViewModel_HiltModules;
import com.ralvavik.school.features.checkzone.di.CheckZoneBindsModule;
import com.ralvavik.school.features.checkzone.di.CheckZoneProvidesModule;
import com.ralvavik.school.features.checkzone.presentation.CheckZoneViewModel_HiltModules;
import com.ralvavik.school.features.classchat.di.ClassChatModule;
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomViewModel_HiltModules;
import com.ralvavik.school.features.classchat.presentation.ClassChatSubjectsViewModel_HiltModules;
import com.ralvavik.school.features.common.presentation.StudentProfileViewModel_HiltModules;
import com.ralvavik.school.features.directmessage.di.DirectMessageModule;
import com.ralvavik.school.features.directmessage.presentation.DirectMessageViewModel_HiltModules;
import com.ralvavik.school.features.directmessage.presentation.DmInboxViewModel_HiltModules;
import com.ralvavik.school.features.driverlivetracking.di.DriverLiveModule;
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveTrackingViewModel_HiltModules;
import com.ralvavik.school.features.drivers.data.DriverModule;
import com.ralvavik.school.features.drivers.presentation.DriversViewModel_HiltModules;
import com.ralvavik.school.features.drivertransactions.di.DriverTransactionModule;
import com.ralvavik.school.features.drivertransactions.presentation.DriverGpsReportViewModel_HiltModules;
import com.ralvavik.school.features.drivertransactions.presentation.DriverTransactionViewModel_HiltModules;
import com.ralvavik.school.features.employeedirectory.di.EmployeeDirectoryModule;
import com.ralvavik.school.features.employeedirectory.presentation.EmployeeDirectoryViewModel_HiltModules;
import com.ralvavik.school.features.employeeleave.di.EmployeeLeaveModule;
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveViewModel_HiltModules;
import com.ralvavik.school.features.employeepenalties.di.EmployeePenaltyRewardModule;
import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardViewModel_HiltModules;
import com.ralvavik.school.features.examschedule.di.ExamScheduleModule;
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleViewModel_HiltModules;
import com.ralvavik.school.features.feed.data.remote.FeedExtrasModule;
import com.ralvavik.school.features.feed.di.FeedModule;
import com.ralvavik.school.features.feed.presentation.CommentsViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.CreatePostViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.FeedEventsViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.FeedViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.HashtagViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.ModerationViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.MyPostsViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.PollVotersViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.SavedPostsViewModel_HiltModules;
import com.ralvavik.school.features.feed.presentation.StoriesViewModel_HiltModules;
import com.ralvavik.school.features.friends.di.FriendshipModule;
import com.ralvavik.school.features.friends.presentation.FriendsViewModel_HiltModules;
import com.ralvavik.school.features.home.presentation.HomeViewModel_HiltModules;
import com.ralvavik.school.features.learning.di.LearningModule;
import com.ralvavik.school.features.learning.presentation.LearningViewModel_HiltModules;
import com.ralvavik.school.features.meal.di.MealModule;
import com.ralvavik.school.features.meal.presentation.MealScheduleViewModel_HiltModules;
import com.ralvavik.school.features.mentorstudents.di.MentorStudentsModule;
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsViewModel_HiltModules;
import com.ralvavik.school.features.mysalary.data.MySalaryModule;
import com.ralvavik.school.features.mysalary.presentation.MySalaryViewModel_HiltModules;
import com.ralvavik.school.features.myteachers.di.MyTeachersModule;
import com.ralvavik.school.features.myteachers.presentation.MyTeachersViewModel_HiltModules;
import com.ralvavik.school.features.notifications.data.FcmService_GeneratedInjector;
import com.ralvavik.school.features.notifications.di.NotificationModule;
import com.ralvavik.school.features.notifications.presentation.NotificationSettingsViewModel_HiltModules;
import com.ralvavik.school.features.notifications.presentation.NotificationsViewModel_HiltModules;
import com.ralvavik.school.features.permissions.PermissionsViewModel_HiltModules;
import com.ralvavik.school.features.permissions.di.PermissionModule;
import com.ralvavik.school.features.profile.di.ProfileBindsModule;
import com.ralvavik.school.features.profile.di.ProfileProvidesModule;
import com.ralvavik.school.features.profile.presentation.ProfileViewModel_HiltModules;
import com.ralvavik.school.features.profiledetails.di.ProfileDetailsModule;
import com.ralvavik.school.features.profiledetails.presentation.ProfileDetailsViewModel_HiltModules;
import com.ralvavik.school.features.receipts.di.ReceiptsModule;
import com.ralvavik.school.features.receipts.presentation.ReceiptsViewModel_HiltModules;
import com.ralvavik.school.features.salaryadjustment.di.SalaryAdjustmentModule;
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormViewModel_HiltModules;
import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentViewModel_HiltModules;
import com.ralvavik.school.features.schoolaccess.data.SchoolAccessModule;
import com.ralvavik.school.features.schoolaccess.presentation.SchoolAccessViewModel_HiltModules;
import com.ralvavik.school.features.sessionattendance.data.sync.SessionSyncWorker_HiltModule;
import com.ralvavik.school.features.sessionattendance.di.SessionAttendanceModule;
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncBadgeViewModel_HiltModules;
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncViewModel_HiltModules;
import com.ralvavik.school.features.sessionattendance.presentation.SessionAttendanceViewModel_HiltModules;
import com.ralvavik.school.features.settings.presentation.StorageViewModel_HiltModules;
import com.ralvavik.school.features.splash.presentation.SplashViewModel_HiltModules;
import com.ralvavik.school.features.studentattendance.di.StudentAttendanceModule;
import com.ralvavik.school.features.studentattendance.presentation.AttendanceRouterViewModel_HiltModules;
import com.ralvavik.school.features.studentattendance.presentation.StudentAttendanceViewModel_HiltModules;
import com.ralvavik.school.features.studentattendance.presentation.TeacherStudentsAttendanceViewModel_HiltModules;
import com.ralvavik.school.features.studentcontacts.di.StudentContactsModule;
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsViewModel_HiltModules;
import com.ralvavik.school.features.studentevaluation.di.StudentEvaluationModule;
import com.ralvavik.school.features.studentexcuse.di.StudentExcuseModule;
import com.ralvavik.school.features.studentexcuse.presentation.ClassAbsencesViewModel_HiltModules;
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseApprovalsBannerViewModel_HiltModules;
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListViewModel_HiltModules;
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseViewModel_HiltModules;
import com.ralvavik.school.features.studentmeal.di.StudentMealModule;
import com.ralvavik.school.features.studentmeal.presentation.StudentMealViewModel_HiltModules;
import com.ralvavik.school.features.subjects.di.SubjectsModule;
import com.ralvavik.school.features.subjects.presentation.MyScheduleViewModel_HiltModules;
import com.ralvavik.school.features.subjects.presentation.MySubjectsViewModel_HiltModules;
import com.ralvavik.school.features.support.di.SupportModule;
import com.ralvavik.school.features.support.presentation.SupportConversationViewModel_HiltModules;
import com.ralvavik.school.features.support.presentation.SupportSendersViewModel_HiltModules;
import com.ralvavik.school.features.switchuser.presentation.SwitchUserViewModel_HiltModules;
import com.ralvavik.school.features.teacherattendance.di.TeacherAttendanceModule;
import com.ralvavik.school.features.teacherattendance.presentation.TeacherAttendanceViewModel_HiltModules;
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapViewModel_HiltModules;
import com.ralvavik.school.features.teacherclasssessions.di.TeacherClassSessionModule;
import com.ralvavik.school.features.teacherclasssessions.presentation.TeacherClassSessionsViewModel_HiltModules;
import com.ralvavik.school.features.teacherclasssummary.di.TeacherClassSummaryModule;
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherClassSummaryViewModel_HiltModules;
import com.ralvavik.school.features.teacherlateattendance.di.TeacherLateAttendanceModule;
import com.ralvavik.school.features.teacherlateattendance.presentation.TeacherLateAttendanceViewModel_HiltModules;
import com.ralvavik.school.features.teacherplan.di.TeacherPlanModule;
import com.ralvavik.school.features.teacherplan.presentation.ManagerPlanReviewViewModel_HiltModules;
import com.ralvavik.school.features.teacherplan.presentation.TeacherPlanViewModel_HiltModules;
import com.ralvavik.school.features.timetable.di.TimetableModule;
import com.ralvavik.school.features.timetable.presentation.TimetableViewModel_HiltModules;
import com.ralvavik.school.features.transportcommon.data.TransportCommonModule;
import com.ralvavik.school.features.unpaidinstallments.di.UnpaidInstallmentsModule;
import com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsViewModel_HiltModules;
import com.ralvavik.school.features.weather.di.WeatherModule;
import com.ralvavik.school.features.weeklyreport.di.WeeklyReportModule;
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportViewModel_HiltModules;
import com.ralvavik.school.features.weeklyreport.presentation.ManagerWeeklyReportViewModel_HiltModules;
import com.ralvavik.school.features.weeklyreport.presentation.StudentWeeklyReportViewModel_HiltModules;
import com.ralvavik.school.features.weeklyreport.presentation.TeacherWeeklyReportViewModel_HiltModules;
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportDetailViewModel_HiltModules;
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportRouterViewModel_HiltModules;
import com.ralvavik.school.features.weeklyreportmanager.di.WeeklyReportManagerModule;
import com.ralvavik.school.features.weeklyreportmanager.presentation.WeeklyReportManagerViewModel_HiltModules;
import com.ralvavik.school.localization.di.TranslationModule;
import com.ralvavik.school.network.ConnectivityViewModel_HiltModules;
import com.ralvavik.school.network.NetworkModule;
import com.ralvavik.school.session.SessionGateViewModel_HiltModules;
import com.ralvavik.school.ui.ConnectionStateViewModel_HiltModules;
import com.ralvavik.school.ui.academiccalendar.HiltWrapper_CalendarNetworkEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder for the component and module declarations. Every nested type is static and is referenced
 * as SchoolApp_HiltComponents.X, so nothing depends on an instance of the outer class.
 */
public final class SchoolApp_HiltComponents {
  /**
   * The constructor is private because the class is only a namespace. Nothing needs an instance of
   * it, and Dagger reads the nested annotated types directly.
   */
  private SchoolApp_HiltComponents() {
  }

  /**
   * Installed only on SingletonC, so ServiceC becomes a direct child of the root. A service graph
   * therefore sees singleton bindings but nothing from the activity side of the tree.
   * ServiceComponentManager gets the builder through ServiceComponentBuilderEntryPoint, which
   * SingletonC implements. That entry point can only be satisfied because the binding below
   * exposes ServiceC.Builder under the library's builder type.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  abstract interface ServiceCBuilderModule {
    /**
     * A Binds method has no body. Dagger treats it as an alias, so a request for
     * ServiceComponentBuilder is answered with the ServiceC.Builder that Dagger implements. The
     * parameter type must be a subtype of the return type. Without this alias the builder entry
     * point on the root would have no binding, and the graph would fail to build.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC rather than on ActivityC, so each ViewModelC hangs off one
   * retained component. A view model can therefore depend on activity-retained and singleton
   * bindings, but not on anything installed only in ActivityC, FragmentC or the view components,
   * which are its siblings and cousins rather than its ancestors.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  abstract interface ViewModelCBuilderModule {
    /**
     * Lets the view-model factory machinery ask for the library type ViewModelComponentBuilder and
     * get ViewModelC.Builder. This is how a fresh ViewModelC is created for each view model the
     * factory builds.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on SingletonC, making ActivityRetainedC a root child. The activity-retained
   * component manager fetches the builder through the entry point
   * HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, which
   * SingletonC lists among its interfaces. Dropping either the module or that interface breaks the
   * link between activities and the root graph.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Aliases the library's ActivityRetainedComponentBuilder to ActivityRetainedC.Builder, so the
     * entry point on the root returns a builder for this app's component.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so every ActivityC is a child of a retained component. An
   * activity recreated on a configuration change gets a new ActivityC under the same retained
   * parent, and activity-retained instances outlive the recreated activity.
   * ActivityComponentManager reaches the builder through ActivityComponentBuilderEntryPoint on
   * ActivityRetainedC.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  abstract interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder as the library type ActivityComponentBuilder, which is the type
     * the activity component manager requests.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on ActivityC, so ViewC is a child of the activity component and sees activity,
   * retained and singleton bindings. It does not see fragment bindings; views inside fragments use
   * ViewWithFragmentC instead. ViewComponentManager gets the builder through
   * ViewComponentBuilderEntryPoint on ActivityC.
   */
  @dagger.Module(subcomponents = ViewC.class)
  abstract interface ViewCBuilderModule {
    /**
     * Aliases ViewComponentBuilder to ViewC.Builder for the view component manager.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityC, so each FragmentC is a child of its host activity's component and can
   * use activity-scoped instances. FragmentComponentManager obtains the builder through
   * FragmentComponentBuilderEntryPoint, which ActivityC implements.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  abstract interface FragmentCBuilderModule {
    /**
     * Aliases FragmentComponentBuilder to FragmentC.Builder so the fragment component manager's
     * request resolves.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on FragmentC, so a view created under a fragment gets a component whose parent is
   * that fragment's component. It sees fragment bindings as well as everything above them. The
   * builder is reached through ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases ViewWithFragmentComponentBuilder to ViewWithFragmentC.Builder for views hosted in
     * fragments.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Root component. Every module here contributes to one shared graph, so two modules binding the
   * same type and qualifier make the build fail. Two modules share the simple name
   * TeacherClassSessionModule: one is imported, and the one from the teachersession package is
   * written fully qualified, so an import of that name would clash. The three worker modules sit
   * beside HiltWrapper_WorkerFactoryModule, where the worker factory can reach their
   * contributions. Singleton-scoped bindings are cached once per SingletonC instance. The
   * implemented entry points let the application, ChatActionReceiver and other non-injected code
   * read bindings from this graph.
   */
  @Component(
      modules = {
          AbsenceSummaryModule.class,
          AnnouncementModule.class,
          AppAccessModule.class,
          AppUpdateModule.class,
          ApplicationContextModule.class,
          AttendanceRegisterModule.class,
          AuthBindsModule.class,
          AuthProvidesModule.class,
          BirthdayModule.class,
          BusAssignmentModule.class,
          BusLocationModule.class,
          CallsModule.class,
          CarTypeModule.class,
          CertificatesModule.class,
          ChatBroadcastModule.class,
          ChatGroupModule.class,
          ChatSettingsApiModule.class,
          ChatSyncWorker_HiltModule.class,
          CheckZoneBindsModule.class,
          CheckZoneProvidesModule.class,
          ClassChatModule.class,
          ContactNoteApiModule.class,
          DirectMessageModule.class,
          DriverLiveModule.class,
          DriverModule.class,
          DriverTransactionModule.class,
          EmployeeDirectoryModule.class,
          EmployeeLeaveModule.class,
          EmployeePenaltyRewardModule.class,
          ExamScheduleModule.class,
          FeedExtrasModule.class,
          FeedModule.class,
          FriendshipModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LearningModule.class,
          MealModule.class,
          MentorStudentsModule.class,
          MessageInfoApiModule.class,
          MySalaryModule.class,
          MyTeachersModule.class,
          NetworkModule.class,
          NotificationModule.class,
          NotificationPreferenceApiModule.class,
          OutboxWorker_HiltModule.class,
          PermissionModule.class,
          PresenceApiModule.class,
          ProfileBindsModule.class,
          ProfileDetailsModule.class,
          ProfileProvidesModule.class,
          ReactionApiModule.class,
          ReceiptsModule.class,
          RoomModule.class,
          SalaryAdjustmentModule.class,
          SavedMessageApiModule.class,
          ScheduledMessageApiModule.class,
          SchoolAccessModule.class,
          SessionAttendanceModule.class,
          SessionSyncWorker_HiltModule.class,
          StudentAttendanceModule.class,
          StudentContactsModule.class,
          StudentEvaluationModule.class,
          StudentExcuseModule.class,
          StudentMealModule.class,
          SubjectsModule.class,
          SupportModule.class,
          TeacherAttendanceModule.class,
          TeacherClassSessionModule.class,
          com.ralvavik.school.features.teachersession.di.TeacherClassSessionModule.class,
          TeacherClassSummaryModule.class,
          TeacherLateAttendanceModule.class,
          TeacherPlanModule.class,
          TimetableModule.class,
          TranslateApiModule.class,
          TranslationModule.class,
          TransportCommonModule.class,
          UnpaidInstallmentsModule.class,
          WeatherModule.class,
          WeeklyReportManagerModule.class,
          WeeklyReportModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements SchoolApp_GeneratedInjector,
      ChatActionReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SchoolApp.ImageLoaderEntryPoint,
      CallsEntryPoint,
      HiltWrapper_CalendarNetworkEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of the root, scoped with ActivityRetainedScoped, so its scoped instances survive
   * activity recreation. It installs one KeyModule per view model; ViewModelC installs the
   * BindsModule of the same view models, in the same order. The teachersession
   * TeacherClassSessionsViewModel modules are fully qualified here for the same name clash seen on
   * the root. The lifecycle and saved-state wrapper modules supply retained-lifecycle support. The
   * two builder modules make ActivityC and ViewModelC its children, and the lifecycle entry point
   * lets the component manager reach ActivityRetainedLifecycle.
   */
  @Subcomponent(
      modules = {
          AbsenceSummaryViewModel_HiltModules.KeyModule.class,
          AddMemberViewModel_HiltModules.KeyModule.class,
          AnnouncementDetailViewModel_HiltModules.KeyModule.class,
          AnnouncementEditViewModel_HiltModules.KeyModule.class,
          AnnouncementsViewModel_HiltModules.KeyModule.class,
          AttendanceRegisterViewModel_HiltModules.KeyModule.class,
          AttendanceRouterViewModel_HiltModules.KeyModule.class,
          AuthStateViewModel_HiltModules.KeyModule.class,
          BroadcastHubViewModel_HiltModules.KeyModule.class,
          BusAssignmentViewModel_HiltModules.KeyModule.class,
          BusLocationViewModel_HiltModules.KeyModule.class,
          CallsViewModel_HiltModules.KeyModule.class,
          CarTypesViewModel_HiltModules.KeyModule.class,
          CertificatesViewModel_HiltModules.KeyModule.class,
          ChatRoleViewModel_HiltModules.KeyModule.class,
          ChatUnreadViewModel_HiltModules.KeyModule.class,
          CheckZoneViewModel_HiltModules.KeyModule.class,
          ClassAbsencesViewModel_HiltModules.KeyModule.class,
          ClassChatRoomViewModel_HiltModules.KeyModule.class,
          ClassChatSubjectsViewModel_HiltModules.KeyModule.class,
          CommentsViewModel_HiltModules.KeyModule.class,
          ConnectionStateViewModel_HiltModules.KeyModule.class,
          ConnectivityViewModel_HiltModules.KeyModule.class,
          CreateGroupViewModel_HiltModules.KeyModule.class,
          CreatePostViewModel_HiltModules.KeyModule.class,
          CreateWeeklyReportViewModel_HiltModules.KeyModule.class,
          DeepLinkViewModel_HiltModules.KeyModule.class,
          DirectMessageViewModel_HiltModules.KeyModule.class,
          DmInboxViewModel_HiltModules.KeyModule.class,
          DriverGpsReportViewModel_HiltModules.KeyModule.class,
          DriverLiveTrackingViewModel_HiltModules.KeyModule.class,
          DriverTransactionViewModel_HiltModules.KeyModule.class,
          DriversViewModel_HiltModules.KeyModule.class,
          EmployeeDirectoryViewModel_HiltModules.KeyModule.class,
          EmployeeLeaveViewModel_HiltModules.KeyModule.class,
          EmployeePenaltyRewardViewModel_HiltModules.KeyModule.class,
          ExamScheduleViewModel_HiltModules.KeyModule.class,
          ExcuseApprovalsBannerViewModel_HiltModules.KeyModule.class,
          FeedEventsViewModel_HiltModules.KeyModule.class,
          FeedViewModel_HiltModules.KeyModule.class,
          FriendsViewModel_HiltModules.KeyModule.class,
          GroupInboxViewModel_HiltModules.KeyModule.class,
          GroupRoomViewModel_HiltModules.KeyModule.class,
          HashtagViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LearningViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ManagerPlanReviewViewModel_HiltModules.KeyModule.class,
          ManagerWeeklyReportViewModel_HiltModules.KeyModule.class,
          MealScheduleViewModel_HiltModules.KeyModule.class,
          MentorStudentsViewModel_HiltModules.KeyModule.class,
          MessageInfoViewModel_HiltModules.KeyModule.class,
          ModerationViewModel_HiltModules.KeyModule.class,
          MyPostsViewModel_HiltModules.KeyModule.class,
          MySalaryViewModel_HiltModules.KeyModule.class,
          MyScheduleViewModel_HiltModules.KeyModule.class,
          MySubjectsViewModel_HiltModules.KeyModule.class,
          MyTeachersViewModel_HiltModules.KeyModule.class,
          NotificationSettingsViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          PaymentLockViewModel_HiltModules.KeyModule.class,
          PendingSyncBadgeViewModel_HiltModules.KeyModule.class,
          PendingSyncViewModel_HiltModules.KeyModule.class,
          PermissionsViewModel_HiltModules.KeyModule.class,
          PollVotersViewModel_HiltModules.KeyModule.class,
          PrefetchViewModel_HiltModules.KeyModule.class,
          ProfileDetailsViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ReceiptsViewModel_HiltModules.KeyModule.class,
          SalaryAdjustmentFormViewModel_HiltModules.KeyModule.class,
          SalaryAdjustmentViewModel_HiltModules.KeyModule.class,
          SavedMessagesViewModel_HiltModules.KeyModule.class,
          SavedPostsViewModel_HiltModules.KeyModule.class,
          SchoolAccessViewModel_HiltModules.KeyModule.class,
          SessionAttendanceViewModel_HiltModules.KeyModule.class,
          SessionGateViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          StaffViewModel_HiltModules.KeyModule.class,
          StorageViewModel_HiltModules.KeyModule.class,
          StoriesViewModel_HiltModules.KeyModule.class,
          StudentAttendanceViewModel_HiltModules.KeyModule.class,
          StudentContactsViewModel_HiltModules.KeyModule.class,
          StudentExcuseListViewModel_HiltModules.KeyModule.class,
          StudentExcuseViewModel_HiltModules.KeyModule.class,
          StudentMealViewModel_HiltModules.KeyModule.class,
          StudentProfileViewModel_HiltModules.KeyModule.class,
          StudentWeeklyReportViewModel_HiltModules.KeyModule.class,
          SupportConversationViewModel_HiltModules.KeyModule.class,
          SupportSendersViewModel_HiltModules.KeyModule.class,
          SwitchUserViewModel_HiltModules.KeyModule.class,
          TeacherAttendanceMapViewModel_HiltModules.KeyModule.class,
          TeacherAttendanceViewModel_HiltModules.KeyModule.class,
          TeacherClassSessionsViewModel_HiltModules.KeyModule.class,
          com.ralvavik.school.features.teachersession.presentation.TeacherClassSessionsViewModel_HiltModules.KeyModule.class,
          TeacherClassSummaryViewModel_HiltModules.KeyModule.class,
          TeacherLateAttendanceViewModel_HiltModules.KeyModule.class,
          TeacherPlanViewModel_HiltModules.KeyModule.class,
          TeacherStudentsAttendanceViewModel_HiltModules.KeyModule.class,
          TeacherWeeklyReportViewModel_HiltModules.KeyModule.class,
          TimetableViewModel_HiltModules.KeyModule.class,
          UnpaidInstallmentsViewModel_HiltModules.KeyModule.class,
          UpdateViewModel_HiltModules.KeyModule.class,
          WeeklyReportDetailViewModel_HiltModules.KeyModule.class,
          WeeklyReportManagerViewModel_HiltModules.KeyModule.class,
          WeeklyReportRouterViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      ActivityRetainedComponent,
      GeneratedComponent {
    // Adds nothing to the library's ActivityRetainedComponentBuilder, so building this component
    // takes only what that interface declares. Dagger writes the implementation, and
    // ActivityRetainedCBuilderModule exposes it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity-scoped child of ActivityRetainedC. The two activity injector interfaces mean
   * BubbleActivity and MainActivity get their members injected from this graph. The default
   * view-model-factory entry point and the view-model-factory creator entry point are how an
   * activity obtains the factory that builds Hilt view models. The fragment and view builder entry
   * points let those managers create child components. Bindings here are visible to FragmentC and
   * ViewC, but not to ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements BubbleActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      ActivityComponent,
      GeneratedComponent {
    // A plain extension of ActivityComponentBuilder. The activity component manager supplies
    // whatever that interface requires, such as the activity instance, before calling build.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One ViewModelC is built for each view model instance, and ViewModelScoped bindings are shared
   * only within that instance's graph. Each BindsModule contributes its view model's provider, and
   * HiltViewModelFactory reads the result through ViewModelFactoriesEntryPoint to construct the
   * requested class. The view models listed are the same ones whose KeyModule is on
   * ActivityRetainedC. HiltWrapper_HiltViewModelFactory_ViewModelModule supplies the factory-side
   * support bindings inside each view-model graph.
   */
  @Subcomponent(
      modules = {
          AbsenceSummaryViewModel_HiltModules.BindsModule.class,
          AddMemberViewModel_HiltModules.BindsModule.class,
          AnnouncementDetailViewModel_HiltModules.BindsModule.class,
          AnnouncementEditViewModel_HiltModules.BindsModule.class,
          AnnouncementsViewModel_HiltModules.BindsModule.class,
          AttendanceRegisterViewModel_HiltModules.BindsModule.class,
          AttendanceRouterViewModel_HiltModules.BindsModule.class,
          AuthStateViewModel_HiltModules.BindsModule.class,
          BroadcastHubViewModel_HiltModules.BindsModule.class,
          BusAssignmentViewModel_HiltModules.BindsModule.class,
          BusLocationViewModel_HiltModules.BindsModule.class,
          CallsViewModel_HiltModules.BindsModule.class,
          CarTypesViewModel_HiltModules.BindsModule.class,
          CertificatesViewModel_HiltModules.BindsModule.class,
          ChatRoleViewModel_HiltModules.BindsModule.class,
          ChatUnreadViewModel_HiltModules.BindsModule.class,
          CheckZoneViewModel_HiltModules.BindsModule.class,
          ClassAbsencesViewModel_HiltModules.BindsModule.class,
          ClassChatRoomViewModel_HiltModules.BindsModule.class,
          ClassChatSubjectsViewModel_HiltModules.BindsModule.class,
          CommentsViewModel_HiltModules.BindsModule.class,
          ConnectionStateViewModel_HiltModules.BindsModule.class,
          ConnectivityViewModel_HiltModules.BindsModule.class,
          CreateGroupViewModel_HiltModules.BindsModule.class,
          CreatePostViewModel_HiltModules.BindsModule.class,
          CreateWeeklyReportViewModel_HiltModules.BindsModule.class,
          DeepLinkViewModel_HiltModules.BindsModule.class,
          DirectMessageViewModel_HiltModules.BindsModule.class,
          DmInboxViewModel_HiltModules.BindsModule.class,
          DriverGpsReportViewModel_HiltModules.BindsModule.class,
          DriverLiveTrackingViewModel_HiltModules.BindsModule.class,
          DriverTransactionViewModel_HiltModules.BindsModule.class,
          DriversViewModel_HiltModules.BindsModule.class,
          EmployeeDirectoryViewModel_HiltModules.BindsModule.class,
          EmployeeLeaveViewModel_HiltModules.BindsModule.class,
          EmployeePenaltyRewardViewModel_HiltModules.BindsModule.class,
          ExamScheduleViewModel_HiltModules.BindsModule.class,
          ExcuseApprovalsBannerViewModel_HiltModules.BindsModule.class,
          FeedEventsViewModel_HiltModules.BindsModule.class,
          FeedViewModel_HiltModules.BindsModule.class,
          FriendsViewModel_HiltModules.BindsModule.class,
          GroupInboxViewModel_HiltModules.BindsModule.class,
          GroupRoomViewModel_HiltModules.BindsModule.class,
          HashtagViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LearningViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          ManagerPlanReviewViewModel_HiltModules.BindsModule.class,
          ManagerWeeklyReportViewModel_HiltModules.BindsModule.class,
          MealScheduleViewModel_HiltModules.BindsModule.class,
          MentorStudentsViewModel_HiltModules.BindsModule.class,
          MessageInfoViewModel_HiltModules.BindsModule.class,
          ModerationViewModel_HiltModules.BindsModule.class,
          MyPostsViewModel_HiltModules.BindsModule.class,
          MySalaryViewModel_HiltModules.BindsModule.class,
          MyScheduleViewModel_HiltModules.BindsModule.class,
          MySubjectsViewModel_HiltModules.BindsModule.class,
          MyTeachersViewModel_HiltModules.BindsModule.class,
          NotificationSettingsViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          PaymentLockViewModel_HiltModules.BindsModule.class,
          PendingSyncBadgeViewModel_HiltModules.BindsModule.class,
          PendingSyncViewModel_HiltModules.BindsModule.class,
          PermissionsViewModel_HiltModules.BindsModule.class,
          PollVotersViewModel_HiltModules.BindsModule.class,
          PrefetchViewModel_HiltModules.BindsModule.class,
          ProfileDetailsViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ReceiptsViewModel_HiltModules.BindsModule.class,
          SalaryAdjustmentFormViewModel_HiltModules.BindsModule.class,
          SalaryAdjustmentViewModel_HiltModules.BindsModule.class,
          SavedMessagesViewModel_HiltModules.BindsModule.class,
          SavedPostsViewModel_HiltModules.BindsModule.class,
          SchoolAccessViewModel_HiltModules.BindsModule.class,
          SessionAttendanceViewModel_HiltModules.BindsModule.class,
          SessionGateViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          StaffViewModel_HiltModules.BindsModule.class,
          StorageViewModel_HiltModules.BindsModule.class,
          StoriesViewModel_HiltModules.BindsModule.class,
          StudentAttendanceViewModel_HiltModules.BindsModule.class,
          StudentContactsViewModel_HiltModules.BindsModule.class,
          StudentExcuseListViewModel_HiltModules.BindsModule.class,
          StudentExcuseViewModel_HiltModules.BindsModule.class,
          StudentMealViewModel_HiltModules.BindsModule.class,
          StudentProfileViewModel_HiltModules.BindsModule.class,
          StudentWeeklyReportViewModel_HiltModules.BindsModule.class,
          SupportConversationViewModel_HiltModules.BindsModule.class,
          SupportSendersViewModel_HiltModules.BindsModule.class,
          SwitchUserViewModel_HiltModules.BindsModule.class,
          TeacherAttendanceMapViewModel_HiltModules.BindsModule.class,
          TeacherAttendanceViewModel_HiltModules.BindsModule.class,
          TeacherClassSessionsViewModel_HiltModules.BindsModule.class,
          com.ralvavik.school.features.teachersession.presentation.TeacherClassSessionsViewModel_HiltModules.BindsModule.class,
          TeacherClassSummaryViewModel_HiltModules.BindsModule.class,
          TeacherLateAttendanceViewModel_HiltModules.BindsModule.class,
          TeacherPlanViewModel_HiltModules.BindsModule.class,
          TeacherStudentsAttendanceViewModel_HiltModules.BindsModule.class,
          TeacherWeeklyReportViewModel_HiltModules.BindsModule.class,
          TimetableViewModel_HiltModules.BindsModule.class,
          UnpaidInstallmentsViewModel_HiltModules.BindsModule.class,
          UpdateViewModel_HiltModules.BindsModule.class,
          WeeklyReportDetailViewModel_HiltModules.BindsModule.class,
          WeeklyReportManagerViewModel_HiltModules.BindsModule.class,
          WeeklyReportRouterViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      ViewModelComponent,
      GeneratedComponent {
    // Extends ViewModelComponentBuilder without additions, so the inputs needed to build a
    // view-model graph come from that library interface.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no scope annotation, so it caches nothing of its own: unscoped
   * bindings are created per request, and scoped ones come from ancestors. It implements no
   * fragment injector interface, so no fragment is member-injected through it. The fragment entry
   * point gives fragments the default view-model factory, and the builder entry point lets views
   * inside fragments create ViewWithFragmentC.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      FragmentComponent,
      GeneratedComponent {
    /**
     * Extends FragmentComponentBuilder unchanged. The fragment component manager passes in the
     * fragment before calling build.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of FragmentC with no modules and no scope. It adds no bindings and only re-exposes those
   * of FragmentC and its ancestors. It implements no injector interface, so no view class is
   * injected through it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extends ViewWithFragmentComponentBuilder unchanged. It is reached through FragmentC's
     * builder entry point and the ViewWithFragmentCBuilderModule alias.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules, no scope and no injector interfaces. A view outside a
   * fragment sees only activity, retained and singleton bindings through it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Extends ViewComponentBuilder unchanged. ViewComponentManager obtains it via ActivityC's
     * builder entry point.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Direct child of SingletonC, so FcmService, the one class injected through
   * FcmService_GeneratedInjector, can only depend on singleton and unscoped bindings. No
   * activity-side component is its ancestor. The component has no scope annotation, so it keeps no
   * instances between requests.
   */
  @Subcomponent
  public abstract static class ServiceC implements FcmService_GeneratedInjector, ServiceComponent,
      GeneratedComponent {
    /**
     * Extends ServiceComponentBuilder unchanged. ServiceComponentManager gets it from the root's
     * builder entry point and supplies the service before build.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
