/*
 * Declares the app's dependency-injection component tree as nested Dagger and Hilt types.
 * SingletonC is the root. Each *BuilderModule lists one child component and binds that child's
 * Builder to the matching Hilt builder interface, and the component that installs the module
 * becomes the parent: SingletonC holds ActivityRetainedC and ServiceC, ActivityRetainedC holds
 * ActivityC and ViewModelC, ActivityC holds FragmentC and ViewC, and FragmentC holds
 * ViewWithFragmentC. A child sees every binding of its ancestors, so each component is built from
 * its parent's builder, starting at the root. App, HomeActivity, ImageChooserActivity and
 * SyncService receive their fields through the injector interfaces that SingletonC, ActivityC and
 * ServiceC implement.
 */
package com.dalnelia.tran.newcontacts;

import com.dalnelia.tran.newcontacts.components.settings.language.ChooseLanguageVM_HiltModules;
import com.dalnelia.tran.newcontacts.components.settings.name_format.NameFormatVM_HiltModules;
import com.dalnelia.tran.newcontacts.components.settings.remove_account.RemoveAccountVM_HiltModules;
import com.dalnelia.tran.newcontacts.components.settings.sort_name_by.SortNameVM_HiltModules;
import com.dalnelia.tran.newcontacts.di.AppModule;
import com.dalnelia.tran.newcontacts.di.RepositoryModule;
import com.dalnelia.tran.newcontacts.image_chooser.ImageChooserActivity_GeneratedInjector;
import com.dalnelia.tran.newcontacts.image_chooser.components.ImageChooserViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.inapp.InAppViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.ContactDetailsViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.address.AddressViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.email.EmailViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.event.EventViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.group.GroupViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm.ImmViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.note.NoteViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone.PhoneViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.relation.RelationViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.website.WebsiteViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.contacts.MyContactViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.group_detail.GroupDetailViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.groups.GroupScreenVM_HiltModules;
import com.dalnelia.tran.newcontacts.screens.groups.components.add_group.AddGroupVM_HiltModules;
import com.dalnelia.tran.newcontacts.screens.login.LoginViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.permissions.PermissionViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.search.SearchViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel_HiltModules;
import com.dalnelia.tran.newcontacts.services.SyncService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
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
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * The suppression covers every nested module and component below, not only the outer class.
 */
@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class App_HiltComponents {
  // The private constructor blocks instances, so the class serves only as a namespace for the
  // static nested types.
  private App_HiltComponents() {
  }

  // SingletonC installs this module, so ActivityRetainedC becomes SingletonC's child and sees the
  // AppModule and RepositoryModule bindings.
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * This exposes ActivityRetainedC.Builder under the generic Hilt type that SingletonC hands out
     * through ActivityRetainedComponentBuilderEntryPoint. Without this binding, Dagger reports a
     * missing binding when it builds SingletonC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  // FragmentC installs this module, so ViewWithFragmentC is a child of a fragment's component and
  // sees fragment, activity and application bindings.
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC's ViewWithFragmentComponentBuilderEntryPoint obtains this builder through the
     * generic type bound here.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  // ActivityC installs this module, so a ViewC hangs directly off the activity component and sees
  // no fragment bindings.
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * The generic ViewComponentBuilder that ActivityC exposes through
     * ViewComponentBuilderEntryPoint resolves to ViewC.Builder here.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  // Because this module is installed directly in SingletonC, ServiceC sits beside
  // ActivityRetainedC and has no activity-level bindings.
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * SingletonC implements ServiceComponentBuilderEntryPoint, which returns the builder bound
     * here.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  // ActivityC installs this module, so every FragmentC is created under an activity component.
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * ActivityC serves this builder through FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  // ActivityRetainedC installs this module, so each ActivityC can use @ActivityRetainedScoped
  // bindings from its retained parent.
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * ActivityRetainedC exposes this builder through ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  // This module is also installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC.
  // ViewModel code can reach retained and singleton bindings but not activity bindings.
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Code that asks for the generic ViewModelComponentBuilder receives ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  // The @Singleton annotation means each @Singleton binding from these modules is created once per
  // SingletonC instance. ApplicationContextModule supplies the application context. Only
  // ActivityRetainedC and ServiceC are direct children, because only their builder modules are
  // listed here.
  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  // Each @ActivityRetainedScoped binding is shared by every ActivityC and ViewModelC built under
  // the same ActivityRetainedC instance. The 25 KeyModule entries here match, one for one, the 25
  // BindsModule entries in ViewModelC, so a ViewModel added to one list also needs its partner in
  // the other.
  @ActivityRetainedScoped
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          AddGroupVM_HiltModules.KeyModule.class,
          AddressViewModel_HiltModules.KeyModule.class,
          ChooseLanguageVM_HiltModules.KeyModule.class,
          ContactDetailsViewModel_HiltModules.KeyModule.class,
          EditContactViewModel_HiltModules.KeyModule.class,
          EmailViewModel_HiltModules.KeyModule.class,
          EventViewModel_HiltModules.KeyModule.class,
          GroupDetailViewModel_HiltModules.KeyModule.class,
          GroupScreenVM_HiltModules.KeyModule.class,
          GroupViewModel_HiltModules.KeyModule.class,
          ImageChooserViewModel_HiltModules.KeyModule.class,
          ImmViewModel_HiltModules.KeyModule.class,
          InAppViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MyContactViewModel_HiltModules.KeyModule.class,
          NameFormatVM_HiltModules.KeyModule.class,
          NoteViewModel_HiltModules.KeyModule.class,
          PermissionViewModel_HiltModules.KeyModule.class,
          PhoneViewModel_HiltModules.KeyModule.class,
          RelationViewModel_HiltModules.KeyModule.class,
          RemoveAccountVM_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingViewModel_HiltModules.KeyModule.class,
          SortNameVM_HiltModules.KeyModule.class,
          WebsiteViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The body is empty, so the construction contract comes entirely from
    // ActivityRetainedComponentBuilder. ActivityRetainedCBuilderModule binds this type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  // HomeActivity and ImageChooserActivity are both injected through this component.
  // DefaultViewModelFactories.ActivityEntryPoint and the creator entry point give an activity its
  // ViewModel factory, which draws on the parent retained component.
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements HomeActivity_GeneratedInjector,
      ImageChooserActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityCBuilderModule binds this builder, and ActivityRetainedC hands it out.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  // This component holds the per-ViewModel BindsModule entries plus the Hilt factory module.
  // HiltViewModelFactory reaches the resulting ViewModel providers through
  // ViewModelFactoriesEntryPoint, so a ViewModel missing its module here cannot be built by that
  // factory.
  @Subcomponent(
      modules = {
          AddGroupVM_HiltModules.BindsModule.class,
          AddressViewModel_HiltModules.BindsModule.class,
          ChooseLanguageVM_HiltModules.BindsModule.class,
          ContactDetailsViewModel_HiltModules.BindsModule.class,
          EditContactViewModel_HiltModules.BindsModule.class,
          EmailViewModel_HiltModules.BindsModule.class,
          EventViewModel_HiltModules.BindsModule.class,
          GroupDetailViewModel_HiltModules.BindsModule.class,
          GroupScreenVM_HiltModules.BindsModule.class,
          GroupViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ImageChooserViewModel_HiltModules.BindsModule.class,
          ImmViewModel_HiltModules.BindsModule.class,
          InAppViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MyContactViewModel_HiltModules.BindsModule.class,
          NameFormatVM_HiltModules.BindsModule.class,
          NoteViewModel_HiltModules.BindsModule.class,
          PermissionViewModel_HiltModules.BindsModule.class,
          PhoneViewModel_HiltModules.BindsModule.class,
          RelationViewModel_HiltModules.BindsModule.class,
          RemoveAccountVM_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingViewModel_HiltModules.BindsModule.class,
          SortNameVM_HiltModules.BindsModule.class,
          WebsiteViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelCBuilderModule binds this builder; the builder needs no members beyond those of
    // ViewModelComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  // ServiceC lists no modules of its own, so SyncService injection can use only the bindings
  // visible from SingletonC.
  @Subcomponent
  public abstract static class ServiceC implements SyncService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceCBuilderModule binds this builder, which SingletonC serves through its service
     * builder entry point.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  // No fragment injector interface is implemented here, so this component injects no fragment
  // fields. It still supplies fragment ViewModel factories and the ViewWithFragmentC builder.
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentCBuilderModule binds this builder, and ActivityC hands it out.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  // ViewWithFragmentC is a leaf: it has no modules, no child components and no injector
  // interfaces.
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * ViewWithFragmentCBuilderModule, installed in FragmentC, binds this builder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  // ViewC is a leaf under ActivityC; it implements no view injector, so it only supplies inherited
  // bindings.
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewCBuilderModule binds this builder, and ActivityC exposes it through
     * ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }
}
