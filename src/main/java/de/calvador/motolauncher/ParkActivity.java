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

/**
 * PIN screen shown while parked. Normally it sets the "parked" flag and keeps the task pinned.
 * With the extra "set_pin" true it only collects a new PIN, and neither step happens.
 */
public final class ParkActivity extends AppCompatActivity {
    public final ParkCheckRunnable recheckRunnable = new ParkCheckRunnable(0, this);
    /**
     * In set-PIN mode, a non-null value means the first entry is done and the prompt asks for it
     * again.
     */
    public String firstPin;
    public final StringBuilder pinBuffer;
    public final ParkCheckRunnable lockTaskRunnable;
    /**
     * Reset whenever the window gains focus. Once it reaches 3, scheduleNextCheck stops posting
     * rechecks.
     */
    public int failedAttempts;
    /**
     * elapsedRealtime of the last lock request. It limits requests to one per 400 ms.
     */
    public long lastLockAttempt;
    /**
     * When non-null it replaces the prompt that updatePrompt would otherwise compute.
     */
    public String prompt;
    public ParkBinding binding;

    public ParkActivity() {
        // The provider index selects what each holder yields: 0 the preference service, 1 the
        // orientation settings, 2 the ActivityManager, as the casts in the getters show.
        ParkServiceProvider parkservicecomponent = new ParkServiceProvider(this, 0);
        prefsHolder = LazyKt.lazy(parkservicecomponent);
        settingsHolder = LazyKt.lazy(new ParkServiceProvider(this, 1));
        activityManagerHolder = LazyKt.lazy(new ParkServiceProvider(this, 2));
        lockTaskRunnable = new ParkCheckRunnable(1, this);
        pinBuffer = new StringBuilder();
    }

    public final Lazy prefsHolder;

    public final Lazy settingsHolder;

    public final Lazy activityManagerHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int reqOrientation = ((ParkStateService) settingsHolder.getValue()).getOrientation();
        setRequestedOrientation(reqOrientation);
        View rootView = getLayoutInflater().inflate(de.calvador.motolauncher.R.layout.activity_park, null, false);
        int i = de.calvador.motolauncher.R.id.key0;
        TextView key0View;
        // Every required view is checked before setContentView. A missing one throws with its
        // resource name, so the screen is never shown half built.
        key0View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key0);
        if (key0View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key0 = key0View;
        i = de.calvador.motolauncher.R.id.key1;
        TextView key1View;
        key1View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key1);
        if (key1View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key1 = key1View;
        i = de.calvador.motolauncher.R.id.key2;
        TextView key2View;
        key2View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key2);
        if (key2View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key2 = key2View;
        i = de.calvador.motolauncher.R.id.key3;
        TextView key3View;
        key3View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key3);
        if (key3View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key3 = key3View;
        i = de.calvador.motolauncher.R.id.key4;
        TextView key4View;
        key4View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key4);
        if (key4View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key4 = key4View;
        i = de.calvador.motolauncher.R.id.key5;
        TextView key5View;
        key5View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key5);
        if (key5View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key5 = key5View;
        i = de.calvador.motolauncher.R.id.key6;
        TextView key6View;
        key6View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key6);
        if (key6View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key6 = key6View;
        i = de.calvador.motolauncher.R.id.key7;
        TextView key7View;
        key7View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key7);
        if (key7View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key7 = key7View;
        i = de.calvador.motolauncher.R.id.key8;
        TextView key8View;
        key8View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key8);
        if (key8View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key8 = key8View;
        i = de.calvador.motolauncher.R.id.key9;
        TextView key9View;
        key9View = (TextView) ViewFinder.findChildViewById(rootView, de.calvador.motolauncher.R.id.key9);
        if (key9View == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView key9 = key9View;
        i = de.calvador.motolauncher.R.id.keyClear;
        TextView keyClearView;
        keyClearView = (TextView) ViewFinder.findChildViewById(rootView, i);
        if (keyClearView == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView keyClear = keyClearView;
        i = de.calvador.motolauncher.R.id.keyDelete;
        TextView keyDeleteView;
        keyDeleteView = (TextView) ViewFinder.findChildViewById(rootView, i);
        if (keyDeleteView == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        TextView keyDelete = keyDeleteView;
        i = de.calvador.motolauncher.R.id.parkDots;
        TextView parkDots;
        parkDots = (TextView) ViewFinder.findChildViewById(rootView, i);
        if (parkDots == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        i = de.calvador.motolauncher.R.id.parkPrompt;
        TextView parkPrompt;
        parkPrompt = (TextView) ViewFinder.findChildViewById(rootView, i);
        if (parkPrompt == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new ParkBinding((LinearLayout) rootView, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyClear, keyDelete, parkDots, parkPrompt);
        setContentView((LinearLayout) rootView);

        Window window = getWindow();
        // The navigation bar is hidden here and again on every focus gain, because the system can
        // bring it back.
        ViewDragCallback.applyNavBarVisibility(window, false);
        Window window2 = getWindow();
        ViewDragCallback.enableEdgeToEdge(window2);

        // Back does nothing here: the PIN is the only way out.
        ViewFinder.addCallback(getOnBackPressedDispatcher(), this, callback -> Unit.INSTANCE);
        ParkBinding binding = this.binding;
        if (binding != null) {
            // The chars 48 to 57 are '0' to '9', so each key shows the same digit it passes to its
            // listener.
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
                ParkBinding finalBinding = binding;
                // Listener mode 0 is attached to Clear and mode 1 to Delete.
                finalBinding.keyClear.setOnClickListener(new PinEraseListener(this, 0));
                binding = this.binding;
                if (binding != null) {
                    finalBinding = binding;
                    finalBinding.keyDelete.setOnClickListener(new PinEraseListener(this, 1));
                    return;
                }
            }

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
        // Replacing the intent means isSetPinMode reads the new request's extra. The entry state
        // is cleared so that request starts at its first prompt.
        setIntent(intent);
        StringBuilder builder = pinBuffer;
        builder.setLength(0);

        firstPin = null;
        prompt = null;
        updatePrompt();
    }

    @Override
    public final void onPause() {
        // Both pending runnables are removed so no recheck or lock request runs while the activity
        // is not in front.
        cancelCallbacks();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The orientation is read again on every resume, so a setting changed in the meantime
        // takes effect.
        int orientation = ((ParkStateService) settingsHolder.getValue()).getOrientation();
        setRequestedOrientation(orientation);
        if (!isSetPinMode()) {
            // The flag must be set before tryStartLockTask, which reads it. apply() updates the
            // in-memory value at once, so that read already sees true.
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
        if (focused) {
            Window window = this.getWindow();
            ViewDragCallback.applyNavBarVisibility(window, false);

            // Regaining focus restarts the recheck loop even after it stopped at 3 attempts.
            this.failedAttempts = 0;

            tryStartLockTask();
            scheduleNextCheck();
        }
    }

    public final void scheduleNextCheck() {
        if (!isSetPinMode()) {
            if (failedAttempts >= 3) {
                return;
            } else {
                ParkBinding binding = this.binding;
                if (binding != null) {
                    // Removing the runnable before posting keeps at most one recheck pending. It
                    // runs again after 300 ms.
                    binding.root.removeCallbacks(recheckRunnable);
                    binding = this.binding;
                    if (binding != null) {
                        binding.root.postDelayed(recheckRunnable, 300L);
                        return;
                    }
                }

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
        return getIntent().getBooleanExtra("set_pin", false);
    }

    public final ParkService getPrefs() {
        return (ParkService) prefsHolder.getValue();
    }

    public final void updatePrompt() {
        ParkBinding binding = this.binding;
        if (binding != null) {
            TextView promptView = binding.parkPrompt;
            String currentPrompt = prompt;
            // Prompt precedence: the explicit prompt first. Otherwise "enter" in normal mode,
            // "change" or "new" in set-PIN mode depending on whether a hash is stored, and
            // "repeat" once firstPin is held.
            if (currentPrompt == null) {
                if (!this.isSetPinMode()) {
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
                int filledDots = pinBuffer.length();

                StringBuilder sb = new StringBuilder();
                // There are always four dots. For example, 2 digits typed gives "●●○○". Five or
                // more digits still shows four filled dots.
                for (int i = 0; i < 4; i++) {
                    char dot = i < filledDots ? '●' : '○';
                    sb.append(dot);
                }
                dotsView.setText(sb.toString());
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
        // A lock task state of 0 means no lock task is active. Any other state skips the request.
        boolean isAlreadyInLockTask = ((ActivityManager) activityManagerHolder.getValue()).getLockTaskModeState() != 0;
        long sinceLockAttempt = SystemClock.elapsedRealtime() - lastLockAttempt;
        if (isParked && !isSetPin && !isFinishing && !isAlreadyInLockTask && sinceLockAttempt >= 400L) {
            // The timestamp is taken before the call, so a request that throws still counts toward
            // the 400 ms throttle.
            lastLockAttempt = SystemClock.elapsedRealtime();

            // A refused lock task request is ignored; the delayed runnable checks again.
            try {
                startLockTask();
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }

            ParkBinding binding = this.binding;
            if (binding != null) {
                binding.root.removeCallbacks(lockTaskRunnable);
                binding = this.binding;
                if (binding != null) {
                    // The follow-up runs 400 ms later, just as the throttle has expired, so a
                    // refused or dropped lock can be requested again.
                    binding.root.postDelayed(lockTaskRunnable, 400L);
                    return;
                }
            }

            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }
    }
}
