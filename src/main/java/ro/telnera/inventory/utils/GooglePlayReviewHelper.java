package ro.telnera.inventory.utils;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class GooglePlayReviewHelper {

    /**
     * Asks Google Play for its in-app review card and shows it over the activity; when Play cannot
     * give one, the failure is only logged.
     */
    public static void askForReview(Activity activity) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(activity, task.getResult());
            } else if (task.getException() != null) {
                ExceptionHelper.logException(task.getException());
            }
        });
    }
}
