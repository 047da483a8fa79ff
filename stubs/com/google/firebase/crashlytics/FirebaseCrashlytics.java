// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics is not
// available in this build). Only the members the app calls: getInstance() and recordException().
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
	private static final String TAG = "FirebaseCrashlytics";
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	private FirebaseCrashlytics() {
	}

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	/**
	 * Records a non-fatal exception: it is written to the log (stack trace included) instead of
	 * being sent to a crash-report service.
	 */
	public void recordException(Throwable throwable) {
		Log.e(TAG, "Non-fatal exception recorded", throwable);
	}
}
