package com.lanvemex.ui.activity;

/**
 * Reads the SMS code on the owner's activity.
 * 
 */
class RegDelayedRunnable implements Runnable {

    /** The owner. */
    final RegActivity.SmsObserver owner;

    /**
     * Instantiates a new reg delayed runnable.
     *
     * @param owner the owner
     */
    RegDelayedRunnable(RegActivity.SmsObserver owner) {
        // The activity is reached through the owning SmsObserver.
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Reads the code from the activity each time the task runs.
        owner.activity.readSmsCode();
    }

}
