/* Stand-in for the Dropbox Chooser, which no registry here serves: it opens the device's own file
 * picker and hands back the Uri of the picked file. */
package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DbxChooser {

    public enum ResultType {
        FILE_CONTENT
    }

    private final String appKey;
    private ResultType resultType;

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    public DbxChooser forResultType(ResultType resultType) {
        this.resultType = resultType;
        return this;
    }

    /** Starts the device's file picker for a result with this request code. */
    public void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Result {
        private final Intent intent;

        public Result(Intent intent) {
            this.intent = intent;
        }

        public Uri getLink() {
            return intent.getData();
        }
    }
}
