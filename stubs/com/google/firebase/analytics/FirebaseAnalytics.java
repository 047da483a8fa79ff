// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics is not
// available in this build). Only the member the app calls: getInstance(Context). It collects
// nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}
}
