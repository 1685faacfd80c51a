package app.home;

import android.app.ActivityManager;

import de.calvador.motolauncher.ParkActivity;

/**
 * The park screen's delayed checks. Kind 0 is the recheck posted every 300 ms by
 * scheduleNextCheck; any other kind is the follow-up posted 400 ms after a lock task request.
 */
public final class ParkCheckRunnable implements Runnable {
    public final int kind;
    public final ParkActivity activity;

    public ParkCheckRunnable(int kind, ParkActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A check that finds no lock task active counts as a failed attempt; after 3 the
                // rechecks stop until the window regains focus.
                if (((ActivityManager) this.activity.activityManagerHolder.getValue()).getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE) {
                    this.activity.failedAttempts++;
                }
                this.activity.tryStartLockTask();
                this.activity.scheduleNextCheck();
                return;
            default:
                this.activity.tryStartLockTask();
                return;
        }
    }
}
