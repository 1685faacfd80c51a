/*
 * Full-screen PIN pad that requests Android lock task mode while a "parked" preference is set, and
 * that also asks for a new, changed or repeated PIN when started with the set_pin extra. onCreate
 * binds ten digit keys plus clear and delete to listeners. updatePrompt redraws the prompt text
 * and four dots from pinBuffer, firstPin and prompt. onResume sets the parked flag outside set-PIN
 * mode; tryStartLockTask and scheduleNextCheck then post two delayed runnables on the root view,
 * which onPause removes. Preferences, orientation and the ActivityManager come from lazily created
 * providers.
 */
package de.calvador.motolauncher;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.home.ParkCheckRunnable;
import app.home.ParkServiceProvider;
import app.home.PinEraseListener;
import app.home.PinKeyListener;
import app.home.ViewDragCallback;

import app.launcher.ParkService;
import app.launcher.ParkStateService;

import app.panel.ViewFinder;

import java.util.Iterator;
import java.util.List;

import app.binding.ParkBinding;

public final class ParkActivity extends AppCompatActivity {
    /**
     * Posted 300 ms ahead by scheduleNextCheck, which removes any pending copy first so that at
     * most one is queued.
     */
    public final ParkCheckRunnable recheckRunnable = new ParkCheckRunnable(0, this);
    /**
     * While this is null in set-PIN mode, the prompt asks for a new or changed PIN; once it is
     * set, the prompt asks for the repeat. onNewIntent clears it.
     */
    public String firstPin;
    /**
     * The length of this buffer fills the four dots in updatePrompt, and onNewIntent empties it.
     */
    public final StringBuilder pinBuffer;
    /**
     * Posted 400 ms after each lock task attempt, replacing any pending copy, and removed in
     * onPause.
     */
    public final ParkCheckRunnable lockTaskRunnable;
    /**
     * Once this reaches 3, scheduleNextCheck posts nothing; gaining window focus resets it to 0.
     */
    public int failedAttempts;
    /**
     * Holds the elapsedRealtime of the last startLockTask attempt and starts at 0, so the first
     * attempt is throttled only within 400 ms of boot.
     */
    public long lastLockAttempt;
    /**
     * When non-null, this text is shown as it stands instead of the prompt updatePrompt would
     * choose.
     */
    public String prompt;
    /**
     * Set in onCreate; methods that find it null throw Kotlin's uninitialized-property exception.
     */
    public ParkBinding binding;

    public ParkActivity() {
        // Each provider index picks what its lazy creates on the first getValue. The values are
        // read as ParkService (index 0), ParkStateService (index 1) and ActivityManager (index 2).
        prefsHolder = LazyKt.lazy(new ParkServiceProvider(this, 0));
        orientationHolder = LazyKt.lazy(new ParkServiceProvider(this, 1));
        activityManagerHolder = LazyKt.lazy(new ParkServiceProvider(this, 2));
        lockTaskRunnable = new ParkCheckRunnable(1, this);
        pinBuffer = new StringBuilder();
    }

    public final Lazy prefsHolder;

    public final Lazy orientationHolder;

    public final Lazy activityManagerHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the layout is inflated, and again in every onResume.
        int reqOrientation = ((ParkStateService) orientationHolder.getValue()).getOrientation();
        setRequestedOrientation(reqOrientation);
        View rootView = getLayoutInflater().inflate(R.layout.activity_park, null, false);
        int viewId = R.id.key0;
        TextView key0;
        // Each required view is looked up the same way. A missing one fails at once with a
        // NullPointerException whose message ends in that ID's resource name.
        key0 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key0 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key1;
        TextView key1;
        key1 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key1 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key2;
        TextView key2;
        key2 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key2 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key3;
        TextView key3;
        key3 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key3 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key4;
        TextView key4;
        key4 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key4 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key5;
        TextView key5;
        key5 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key5 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key6;
        TextView key6;
        key6 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key6 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key7;
        TextView key7;
        key7 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key7 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key8;
        TextView key8;
        key8 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key8 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.key9;
        TextView key9;
        key9 = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (key9 == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.keyClear;
        TextView keyClear;
        keyClear = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (keyClear == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.keyDelete;
        TextView keyDelete;
        keyDelete = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (keyDelete == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.parkDots;
        TextView parkDots;
        parkDots = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (parkDots == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        viewId = R.id.parkPrompt;
        TextView parkPrompt;
        parkPrompt = (TextView) ViewFinder.findChildViewById(rootView, viewId);
        if (parkPrompt == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast to LinearLayout, so the layout's top element must be one.
        binding = new ParkBinding((LinearLayout) rootView, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyClear, keyDelete, parkDots, parkPrompt);
        setContentView(rootView);

        Window window = getWindow();
        // The same navigation-bar call is repeated each time the window regains focus.
        ViewDragCallback.applyNavBarVisibility(window, false);
        ViewDragCallback.enableEdgeToEdge(window);

        // Back does nothing here: the PIN is the only way out.
        ViewFinder.addCallback(getOnBackPressedDispatcher(), this, callback -> Unit.INSTANCE);
        ParkBinding binding = this.binding;
        if (binding != null) {
            // Chars 48 to 57 are '0' to '9', so each key shows its digit and hands that char to
            // its PinKeyListener.
            List<Pair> digitKeys = CollectionsKt.listOf(new Pair[]{
                    new Pair(binding.key0, (char)48),
                    new Pair(binding.key1, (char)49),
                    new Pair(binding.key2, (char)50),
                    new Pair(binding.key3, (char)51),
                    new Pair(binding.key4, (char)52),
                    new Pair(binding.key5, (char)53),
                    new Pair(binding.key6, (char)54),
                    new Pair(binding.key7, (char)55),
                    new Pair(binding.key8, (char)56),
                    new Pair(binding.key9, (char)57)
            });
            Iterator iterator = digitKeys.iterator();

            while (iterator.hasNext()) {
                Pair entry = (Pair)iterator.next();
                TextView textView = (TextView) entry.getFirst();
                char digit = (Character) entry.getSecond();
                textView.setText(String.valueOf(digit));
                textView.setOnClickListener(new PinKeyListener(this, digit));
            }

            binding = this.binding;
            if (binding != null) {
                // Clear and delete share PinEraseListener and are told apart by mode 0 and mode 1.
                binding.keyClear.setOnClickListener(new PinEraseListener(this, 0));
                binding = this.binding;
                if (binding != null) {
                    binding.keyDelete.setOnClickListener(new PinEraseListener(this, 1));
                    return;
                }
            }

            // Reached only if binding were null, which the assignment earlier in onCreate rules
            // out.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes isSetPinMode read the new intent's set_pin extra. The typed digits, the
        // first PIN and the prompt override are then cleared, and the screen is redrawn.
        setIntent(intent);
        pinBuffer.setLength(0);

        firstPin = null;
        prompt = null;
        updatePrompt();
    }

    @Override
    public final void onPause() {
        // Removes both pending runnables so neither fires while paused; onResume posts them again.
        cancelCallbacks();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        int orientation = ((ParkStateService) orientationHolder.getValue()).getOrientation();
        setRequestedOrientation(orientation);
        if (!isSetPinMode()) {
            // Outside set-PIN mode, resuming marks the device parked. apply writes to disk later
            // but updates the in-memory value at once, so tryStartLockTask below already reads
            // true.
            SharedPreferences.Editor editor = getPrefs().prefs.edit().putBoolean("parked", true);
            editor.apply();
        }

        tryStartLockTask();
        updatePrompt();
        scheduleNextCheck();
    }

    @Override
    public final void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        // Only gaining focus acts here; losing focus changes nothing.
        if (focused) {
            Window window = getWindow();
            ViewDragCallback.applyNavBarVisibility(window, false);

            // Resetting the count lets scheduleNextCheck post again after it had stopped at 3.
            this.failedAttempts = 0;

            tryStartLockTask();
            scheduleNextCheck();
        }
    }

    public final void scheduleNextCheck() {
        // Set-PIN mode never schedules checks.
        if (!isSetPinMode()) {
            if (failedAttempts >= 3) {
                return;
            } else {
                ParkBinding binding = this.binding;
                if (binding != null) {
                    // Removing before posting keeps a single pending check even when onResume and
                    // a focus gain both call this.
                    binding.root.removeCallbacks(recheckRunnable);
                    binding = this.binding;
                    if (binding != null) {
                        binding.root.postDelayed(recheckRunnable, 300L);
                        return;
                    }
                }

                // Reached only while binding is still null, that is, before onCreate has set it.
                Intrinsics.throwUninitializedPropertyAccessException("binding");

            }
        }
    }

    public final void cancelCallbacks() {
        ParkBinding binding = this.binding;
        if (binding != null) {
            binding.root.removeCallbacks(recheckRunnable);
            binding = this.binding;
            if (binding != null) {
                binding.root.removeCallbacks(lockTaskRunnable);
                return;
            }
        }

        Intrinsics.throwUninitializedPropertyAccessException("binding");

    }

    public final boolean isSetPinMode() {
        // Read from the current intent on each call, so it follows setIntent in onNewIntent; a
        // missing extra means false.
        return getIntent().getBooleanExtra("set_pin", false);
    }

    public final ParkService getPrefs() {
        // The first call creates the ParkService through the lazy, and later calls reuse it.
        return (ParkService) prefsHolder.getValue();
    }

    public final void updatePrompt() {
        ParkBinding binding = this.binding;
        if (binding != null) {
            TextView promptView = binding.parkPrompt;
            String currentPrompt = prompt;
            // With no override, normal mode asks for the PIN. Set-PIN mode asks for a change if a
            // hash is stored under park_pin_hash, for a new PIN if not, and for the repeat once
            // firstPin is held.
            if (currentPrompt == null) {
                if (!isSetPinMode()) {
                    currentPrompt = getString(R.string.park_enter_pin);
                } else if (firstPin == null) {
                    int resId = getPrefs().prefs.getString("park_pin_hash", null) != null
                            ? R.string.park_change_pin
                            : R.string.park_new_pin;
                    currentPrompt = getString(resId);
                } else {
                    currentPrompt = getString(R.string.park_repeat_pin);
                }
            }

            promptView.setText(currentPrompt);
            binding = this.binding;
            if (binding != null) {
                TextView dotsView = binding.parkDots;
                // Exactly four dots are drawn, one filled per buffered digit: a buffer of 2 gives
                // ●●○○, and 4 or more fill all four.
                int filledDots = pinBuffer.length();

                StringBuilder dots = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    char dot = i < filledDots ? '●' : '○';
                    dots.append(dot);
                }
                dotsView.setText(dots.toString());
                return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("binding");

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
    }

    public final void tryStartLockTask() {
        boolean isParked = getPrefs().prefs.getBoolean("parked", false);
        boolean isSetPin = isSetPinMode();
        boolean isFinishing = isFinishing();
        // State 0 is ActivityManager.LOCK_TASK_MODE_NONE; any other state means lock task is
        // already active, so no new request is made.
        boolean isAlreadyInLockTask = ((ActivityManager) activityManagerHolder.getValue()).getLockTaskModeState() != 0;
        // Attempts closer than 400 ms apart are skipped. Example: an attempt at 10,000 ms blocks
        // further attempts until 10,400 ms.
        long sinceLockAttempt = SystemClock.elapsedRealtime() - lastLockAttempt;
        if (isParked && !isSetPin && !isFinishing && !isAlreadyInLockTask && sinceLockAttempt >= 400L) {
            // The time is stored before the request, so a failing request still counts toward the
            // throttle.
            lastLockAttempt = SystemClock.elapsedRealtime();

            // A refused lock task request is ignored; the delayed runnable checks again.
            try {
                startLockTask();
            } catch (Throwable e) {
                // The failure is wrapped and then dropped; nothing is rethrown or logged.
                ResultKt.createFailure(e);
            }

            ParkBinding binding = this.binding;
            if (binding != null) {
                // The lock task runnable is rearmed only after an attempt, 400 ms later, which
                // matches the throttle window.
                binding.root.removeCallbacks(lockTaskRunnable);
                binding = this.binding;
                if (binding != null) {
                    binding.root.postDelayed(lockTaskRunnable, 400L);
                    return;
                }
            }

            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }
    }
}
