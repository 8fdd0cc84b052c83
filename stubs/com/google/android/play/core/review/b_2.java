// Stand-in for Play Core's ReviewManager. There is no Play Store here: a review request gives a
// ReviewInfo, and the flow completes at once, as it does when the store decides to show nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 {
    public final W1.b_2 service;

    public b_2(W1.b_2 service) {
        this.service = service;
    }

    /** Requests a review flow. */
    public Task<ReviewInfo> b() {
        return Tasks.forResult(new ReviewInfo());
    }

    /** Launches the review flow. */
    public Task<Void> a(Activity activity, ReviewInfo info) {
        return Tasks.forResult(null);
    }
}
