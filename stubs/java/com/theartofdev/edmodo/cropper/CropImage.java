// Stand-in for the com.theartofdev.edmodo:android-image-cropper library, which no registry here serves: starts CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    public static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    public static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        // The library reads a single parcelled ActivityResult from the intent. This stub builds
        // one from separate EXTRA_RESULT_URI and EXTRA_ERROR extras, and either field is null when
        // its extra is absent.
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri uri;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, uri);
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
