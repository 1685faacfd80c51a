package de.calvador.motolauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What the tests' host provides: installed apps, a LauncherApps that records launches. */
final class TestApps {

    /** Records launches and app-info requests, which Robolectric's LauncherApps does not. */
    @Implements(LauncherApps.class)
    public static class RecordingLauncherApps extends ShadowLauncherApps {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void startMainActivity(ComponentName c, UserHandle u, Rect r, Bundle o) {
            calls.add("launch " + c.getPackageName());
        }

        @Implementation
        protected void startAppDetailsActivity(ComponentName c, UserHandle u, Rect r, Bundle o) {
            calls.add("details " + c.getPackageName());
        }
    }

    /**
     * Robolectric keeps one class loader for all test classes, so AndroidX's cached
     * AndroidViewModelFactory would hand later tests' view models the first test's Application.
     * A device has one Application per process; this drops the cache before each test.
     */
    static void reset() {
        RecordingLauncherApps.calls.clear();
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Installs pkg with one enabled launcher activity pkg.Main for this user. */
    static void addApp(Context context, String pkg, String label) {
        RecordingLauncherApps shadow = Shadow.extract(context.getSystemService(LauncherApps.class));
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        PackageInfo pkgInfo = new PackageInfo();
        pkgInfo.packageName = pkg;
        pkgInfo.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(pkgInfo);
        UserHandle user = Process.myUserHandle();
        shadow.addActivity(user, ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(info, new IncrementalStatesInfo(false, 0, 0), user))));
        shadow.setActivityEnabled(user, new ComponentName(pkg, pkg + ".Main"));
    }

    /** Taps the row with this label in the options dialog shown under the request key. */
    static void choose(FragmentActivity activity, String request, String row) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(request);
        ViewGroup rows = menu.requireDialog().findViewById(R.id.optionRows);
        View chosen = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(row)) chosen = rows.getChildAt(i);
        }
        if (chosen == null) throw new AssertionError("no row " + row + " in " + request);
        chosen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A package event makes the app reload its list. */
    static void notifyAdded(Context context, String pkg) {
        ((RecordingLauncherApps) Shadow.extract(context.getSystemService(LauncherApps.class))).notifyPackageAdded(pkg);
    }
}
