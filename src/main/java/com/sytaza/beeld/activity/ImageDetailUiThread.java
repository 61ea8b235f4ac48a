/*
 * Posts an ImageDetailUpdateRunnable to the activity's UI thread, so the detail view updates never
 * run on this background thread.
 */
package com.sytaza.beeld.activity;

final class ImageDetailUiThread extends Thread {

    final ImageDetailActivity activity;

    ImageDetailUiThread(ImageDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        activity.runOnUiThread(new ImageDetailUpdateRunnable(this));
    }
}
