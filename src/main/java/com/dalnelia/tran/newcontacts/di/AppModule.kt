/*
 * Builds the app's shared objects for Dagger: an ApplicationRepo, HttpFeatures, an analytics
 * handle, the contact provider and image helpers and the user settings store are app-wide
 * singletons. The ViewModels are made fresh on each request from those singletons and from the
 * repository interfaces that RepositoryModule binds. Dagger resolves the order itself: a provider
 * runs once its parameters can be built. UserSettingRepository comes from provideSharePreference,
 * so every consumer that asks for it shares one object, and the contact provider repo is built
 * only after it.
 */
package com.dalnelia.tran.newcontacts.di

import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.components.settings.language.ChooseLanguageVM
import com.dalnelia.tran.newcontacts.components.settings.name_format.NameFormatVM
import com.dalnelia.tran.newcontacts.components.settings.remove_account.RemoveAccountVM
import com.dalnelia.tran.newcontacts.http.HttpFeatures
import com.dalnelia.tran.newcontacts.inapp.InAppViewModel
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.ImageProvider
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepository
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository
import com.dalnelia.tran.newcontacts.repository.inapp.GooglePlayInAppRepository
import com.dalnelia.tran.newcontacts.screens.contacts.MyContactViewModel
import com.dalnelia.tran.newcontacts.screens.groups.GroupScreenVM
import com.dalnelia.tran.newcontacts.screens.groups.components.add_group.AddGroupVM
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel
import com.dalnelia.tran.newcontacts.util.UserSettingRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object AppModule {

    /**
     * Single ApplicationRepo for the scope; every ViewModel provider below that takes one receives
     * this same instance.
     */
    @Singleton
    @Provides
    fun provideApplicationUtil(
        application: Application
    ): ApplicationRepo {
        return ApplicationRepo(application)
    }

    @Singleton
    @Provides
    fun provideHttpFeatures(): HttpFeatures {
        return HttpFeatures()
    }

    /**
     * Passes the application context, not an activity, so the analytics object cannot hold on to a
     * screen that has been destroyed.
     */
    @Singleton
    @Provides
    fun provideFirebaseAnalytics(
        application: Application): FirebaseAnalytics {
        //Google analytics
        return FirebaseAnalytics.getInstance(application.applicationContext)
    }

    /**
     * Depends on the singleton settings store from provideSharePreference, so name or sort
     * preferences read here match what the settings screens write.
     */
    @Singleton
    @Provides
    fun provideContactRepo(
        application: Application,
        userSettingRepo: UserSettingRepository
    ): ContactProviderRepo {
        return ContactProviderRepo(application.applicationContext, userSettingRepo)
    }
    /**
     * The return type is inferred as UserSettingRepository; it is scoped, so ContactProviderRepo,
     * MyContactViewModel, SettingViewModel and NameFormatVM all share one instance.
     */
    @Singleton
    @Provides
    fun provideSharePreference(application: Application) = UserSettingRepository(application)
    /**
     * Not singletons: each ViewModelStore gets its own, so the screens of one back-stack entry
     * share it, and a cleared one (its scope cancelled) is never handed to a new activity.
     */
    @Provides
    fun provideMyContactViewModel(
        applicationRepo: ApplicationRepo,
        userSettingRepo: UserSettingRepository,
        contactRepository: ContactRepository
    ): MyContactViewModel
    {
        return MyContactViewModel(applicationRepo, userSettingRepo, contactRepository)
    }

    @Singleton
    @Provides
    fun provideImageProviderRepo(application: Application): ImageProvider {
        return ImageProvider(application)
    }

    /**
     * GroupRepository is not built here; Dagger resolves it through RepositoryModule's binding to
     * GroupRepositoryImp.
     */
    @Provides
    fun provideAddGroupVM(
        groupRepository: GroupRepository): AddGroupVM {
        return AddGroupVM(groupRepository)
    }
    @Provides
    fun provideGroupScreenVM(groupRepository: GroupRepository): GroupScreenVM {
        return GroupScreenVM(groupRepository)
    }

    @Provides
    fun provideSettingVM(
        applicationRepo: ApplicationRepo,
        userSettingRepo: UserSettingRepository): SettingViewModel {
        return SettingViewModel(applicationRepo, userSettingRepo)
    }

    /**
     * GooglePlayInAppRepository comes from RepositoryModule's binding to
     * GooglePlayInAppRepositoryImp.
     */
    @Provides
    fun provideInAppViewModel(
        applicationRepo: ApplicationRepo,
       googlePlayInAppRepository: GooglePlayInAppRepository
    ): InAppViewModel {
        return InAppViewModel(applicationRepo, googlePlayInAppRepository)
    }

    /**
     * Shares the one ContactProviderRepo instance with every other consumer of provideContactRepo.
     * ViewModels are not singletons: a cleared one has lost its scope, so each store gets its own.
     */
    @Provides
    fun provideRemoveAccountVM(applicationRepo: ApplicationRepo, contactProviderRepo: ContactProviderRepo) =
        RemoveAccountVM(applicationRepo, contactProviderRepo)

    /**
     * Expression-bodied, so the provided type is inferred as ChooseLanguageVM.
     */
    @Provides
    fun provideChooseLanguageVM(applicationRepo: ApplicationRepo) =
        ChooseLanguageVM(applicationRepo)

    @Provides
    fun provideNameFormatVM(applicationRepo: ApplicationRepo, userSettingRepo: UserSettingRepository) =
        NameFormatVM(applicationRepo, userSettingRepo)

}
