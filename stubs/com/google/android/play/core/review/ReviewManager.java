// Stand-in for Play Core's ReviewManager. There is no Play Store here: a review request gives a
// ReviewInfo, and the flow completes at once, as it does when the store decides to show nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    /**
     * Completes at once without showing anything and ignores the activity and info.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        return Tasks.forResult(null);
    }
}
