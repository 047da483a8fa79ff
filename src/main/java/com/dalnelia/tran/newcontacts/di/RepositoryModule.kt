/*
 * Tells Dagger which concrete class to build for each repository interface. Classes that ask for
 * an interface, such as the ViewModel providers in AppModule, receive the matching implementation.
 * Each binding is abstract and creates nothing itself. Dagger has to be able to construct the
 * implementation type on its own.
 */
package com.dalnelia.tran.newcontacts.di

import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepoFlow
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepoFlowImp
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepositoryImp
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepository
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepositoryImp
import com.dalnelia.tran.newcontacts.repository.groupdetail.GroupDetailRepository
import com.dalnelia.tran.newcontacts.repository.groupdetail.GroupDetailRepositoryImp
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepositoryImp
import com.dalnelia.tran.newcontacts.repository.image_chooser.ImageChooserRepository
import com.dalnelia.tran.newcontacts.repository.image_chooser.ImageChooserRepositoryImp
import com.dalnelia.tran.newcontacts.repository.inapp.GooglePlayInAppRepository
import com.dalnelia.tran.newcontacts.repository.inapp.GooglePlayInAppRepositoryImp
import com.dalnelia.tran.newcontacts.repository.search.SearchRepository
import com.dalnelia.tran.newcontacts.repository.search.SearchRepositoryImp

import dagger.Binds
import dagger.Module

@Module
abstract class RepositoryModule {
    /**
     * Supplies the ContactRepository that provideMyContactViewModel takes.
     */
    @Binds
    abstract fun bindContactRepository(contactRepository: ContactRepositoryImp): ContactRepository

    /**
     * Feeds both AddGroupVM and GroupScreenVM in AppModule.
     */
    @Binds
    abstract fun bindGroupRepository(groupRepository: GroupRepositoryImp): GroupRepository

    /**
     * Contact details have two separate interfaces. A class that asks for ContactDetailRepoFlow
     * gets ContactDetailRepoFlowImp, never ContactDetailRepositoryImp.
     */
    @Binds
    abstract fun bindContactDetailRepository(contactDetailRepository: ContactDetailRepositoryImp): ContactDetailRepository

    @Binds
    abstract fun bindContactDetailRepoFlow(contactDetailRepoFlowImp: ContactDetailRepoFlowImp): ContactDetailRepoFlow

    @Binds
    abstract fun bindGroupDetailRepository(groupDetailRepository: GroupDetailRepositoryImp): GroupDetailRepository

    @Binds
    abstract fun bindImageChooserRepository(imageChooserRepository: ImageChooserRepositoryImp): ImageChooserRepository

    /**
     * Used by provideInAppViewModel.
     */
    @Binds
    abstract fun bindGooglePlayInAppRepository(googlePlayInAppRepository: GooglePlayInAppRepositoryImp): GooglePlayInAppRepository

    @Binds
    abstract fun bindSearchRepository(searchRepository: SearchRepositoryImp): SearchRepository
}
