/*
 * Sets the progress dialog text to "Buffering... N%", formatting the stored percent with the
 * activity's percentFormat, reached through the listener's owner chain.
 */
package com.cyvotia.app347272.activity;

final class BufferingMessageRunnable implements Runnable {
    private VideoProgressListener owner;
    private float percent;

    BufferingMessageRunnable(final VideoProgressListener owner, final float percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.setMessage("Buffering... " +
                owner.owner.activity.percentFormat.format(percent)  + "%");
    }
}
