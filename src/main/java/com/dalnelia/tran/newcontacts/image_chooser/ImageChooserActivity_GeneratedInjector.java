/*
 * Declares the one method that injects dependencies into an ImageChooserActivity.
 */
package com.dalnelia.tran.newcontacts.image_chooser;

public interface ImageChooserActivity_GeneratedInjector {
  void injectImageChooserActivity(ImageChooserActivity imageChooserActivity);
}
