/*
 * Groups static helpers used across the app with an abstract set of atomic and view operations
 * that subclasses implement. The static helpers store a component-and-user pair in preferences or
 * a bundle, under a key plus a companion user key. They also rethrow or wrap Kotlin result
 * failures and find the system emoji font provider. They score rectangles for directional focus
 * search: isOverlapping, getEdgeGap, getCenterDistance, isPastInDirection and isBetterCandidate
 * all take a View.FOCUS_* direction and reject anything else with IllegalArgumentException. The
 * abstract methods are implemented by the two helper subclasses, and Waiter calls lazySetThread
 * through AsyncResult.ATOMIC_HELPER.
 */
package app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import app.home.ViewDragCallback;
import app.launcher.ActivityKey;
import app.panel.ViewFinder;
import app.util.ObjectUtils;

public abstract class AtomicSupport {
    /**
     * Removes both the component entry and its companion user entry, so readComponentUser on this
     * key returns null afterwards. Nothing changes until the caller applies or commits the
     * returned editor.
     */
    public static final SharedPreferences.Editor removeWithUser(SharedPreferences.Editor editor, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor updated = editor.remove(key).remove(userKey(key));
        Intrinsics.checkNotNullExpressionValue(updated, "remove(...)");
        return updated;
    }

    /**
     * Sets every slot from fromIndex inclusive to toIndex exclusive to null and does nothing when
     * fromIndex >= toIndex. An index outside the array throws ArrayIndexOutOfBoundsException
     * partway through, leaving the earlier slots already cleared.
     */
    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    /**
     * Throws the exception carried by a Result.Failure and returns normally for any other value.
     * The catch passes that throwable to rethrow, so a checked exception escapes without this
     * method declaring it.
     */
    public static final void rethrowFailure(Object result) {
        try {
            if (result instanceof Failure) {
                throw ((Failure) result).exception;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Reads one attribute from the platform Animation_Activity style and returns its resource id,
     * or -1 when the style does not set it. The TypedArray is recycled before returning, so it
     * must not be read after that.
     */
    public static int resolveResourceId(Context context, int attr) {
        int[] attrs = {attr};
        int style = android.R.style.Animation_Activity;
        TypedArray attributes = context.obtainStyledAttributes(style, attrs);
        int resourceId = attributes.getResourceId(0, -1);
        attributes.recycle();
        return resourceId;
    }

    /**
     * Key of the companion entry that holds the user for a component stored under key.
     */
    public static final String userKey(String key) {
        return ObjectUtils.concat(key, "_user");
    }

    /**
     * Renders length elements starting at offset as "[a, b, c]", and length 0 gives "[]". The
     * builder is presized at three characters per element plus the brackets, which is only a hint
     * because it grows as needed.
     */
    public static final String toArrayString(Object[] array, int offset, int length, Collection owner) {
        Object shown;
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object element = array[offset + index];
            // An element that is the owning collection itself prints as a placeholder, since
            // appending it would call that collection's toString and recurse without end.
            if (element == owner) {
                shown = "(this Collection)";
            } else {
                shown = element;
            }
            sb.append(shown);
        }
        sb.append("]");
        String text = sb.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }

    /**
     * Decides whether rect1 should win over rect2 as the next focus target from source. rect1 can
     * only win when it overlaps source's beam and rect2 does not; otherwise the result is false.
     */
    public static boolean isBetterCandidate(int direction, Rect source, Rect rect1, Rect rect2) {
        boolean rect1InBeam = isOverlapping(direction, source, rect1);
        if (!isOverlapping(direction, source, rect2) && rect1InBeam) {
            // When rect2 is not wholly past source's leading edge, rect1 wins outright. For
            // FOCUS_DOWN that is source.bottom > rect2.top, and for FOCUS_UP it is source.top <
            // rect2.bottom.
            if (direction != View.FOCUS_LEFT) {
                if (direction != View.FOCUS_UP) {
                    if (direction != View.FOCUS_RIGHT) {
                        if (direction != View.FOCUS_DOWN) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }
                        if (source.bottom > rect2.top) {
                            return true;
                        }
                    } else if (source.right > rect2.left) {
                        return true;
                    }
                } else if (source.top < rect2.bottom) {
                    return true;
                }
            } else if (source.left < rect2.right) {
                return true;
            }
            // For FOCUS_UP and FOCUS_DOWN, rect1 still loses if its gap from source is at least
            // the distance to rect2's far edge. Horizontal directions fall through to true.
            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                int rect1Gap = getEdgeGap(direction, source, rect1);
                int edge;
                int otherEdge;
                if (direction == View.FOCUS_LEFT) {
                    edge = source.left;
                    otherEdge = rect2.left;
                } else if (direction == View.FOCUS_UP) {
                    edge = source.top;
                    otherEdge = rect2.top;
                } else if (direction == View.FOCUS_RIGHT) {
                    edge = rect2.right;
                    otherEdge = source.right;
                } else if (direction != View.FOCUS_DOWN) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                } else {
                    edge = rect2.bottom;
                    otherEdge = source.bottom;
                }
                // The distance is floored at 1. Example for FOCUS_DOWN: source.bottom 100 and
                // rect1.top 130 give a gap of 30, and rect2.bottom 160 gives 160 - 100 = 60; since
                // 30 < 60, rect1 wins.
                if (rect1Gap >= Math.max(1, edge - otherEdge)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tests whether rect1 shares the beam that source projects along the direction. FOCUS_LEFT and
     * FOCUS_RIGHT need overlapping vertical spans, and FOCUS_UP and FOCUS_DOWN need overlapping
     * horizontal spans. Bounds are inclusive, so touching edges such as source.bottom 20 and
     * rect1.top 20 count.
     */
    public static boolean isOverlapping(int direction, Rect source, Rect rect1) {
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
        } else {
            return rect1.bottom >= source.top && rect1.top <= source.bottom;
        }
        return rect1.right >= source.left && rect1.left <= source.right;
    }

    /**
     * Looks for an installed system app serving the emoji font and builds a font-request config
     * from its authority, package and signing certificates. Returns null when no such provider
     * exists or its package cannot be looked up.
     */
    public static FontRequestEmojiCompatConfig createDefaultEmojiConfig(Context context) {
        ProviderInfo providerInfo;
        FontRequest fontQuery;
        PackageManager packageManager = context.getPackageManager();
        ViewFinder.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        // Takes the first resolved provider whose application has flag bit 0 set, the
        // ApplicationInfo system-app flag; providers from other apps are skipped.
        Iterator it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        while (true) {
            if (it.hasNext()) {
                providerInfo = ((ResolveInfo) it.next()).providerInfo;
                if (providerInfo != null) {
                    ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                    if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                        break;
                    }
                }
            } else {
                // Running out of candidates leaves providerInfo null, so the later check returns
                // no config.
                providerInfo = null;
                break;
            }
        }
        if (providerInfo == null) {
            fontQuery = null;
        } else {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // Flag 64 is PackageManager.GET_SIGNATURES, so the signatures are filled in. Each
                // signature's bytes become one certificate, and the whole list is wrapped as a
                // single certificate set for the font request.
                Signature[] signatures = packageManager.getPackageInfo(packageName, 64).signatures;
                ArrayList certificates = new ArrayList();
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                fontQuery = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontQuery = null;
            }
        }
        if (fontQuery != null) {
            return new FontRequestEmojiCompatConfig(context, fontQuery);
        }
        return null;
    }

    /**
     * Wraps the exception in a Result.Failure, the value that rethrowFailure unpacks again.
     */
    public static final Failure wrapThrowable(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Failure(exception);
    }

    /**
     * Reads back what putComponentUser wrote, and a missing or unparseable component gives null.
     * With a companion entry, its serial number is resolved through UserManager, and a serial
     * matching no user also gives null. Without one, the entry was written for the current
     * process's user, which is then used.
     */
    public static final ActivityKey readComponentUser(SharedPreferences prefs, String key, UserManager userManager) {
        ComponentName component;
        UserHandle user;
        Intrinsics.checkNotNullParameter(prefs, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(userManager, "users");
        String flattened = prefs.getString(key, null);
        if (flattened == null || (component = ComponentName.unflattenFromString(flattened)) == null) {
            return null;
        }
        if (prefs.contains(userKey(key))) {
            user = userManager.getUserForSerialNumber(prefs.getLong(userKey(key), 0L));
            if (user == null) {
                return null;
            }
        } else {
            user = android.os.Process.myUserHandle();
        }
        Intrinsics.checkNotNull(user);
        return new ActivityKey(component, user);
    }

    /**
     * Reads the pair written by putComponentUserToBundle. Both the component and the user must be
     * present; otherwise the result is null.
     */
    public static final ActivityKey getComponentUserFromBundle(Bundle bundle) {
        ComponentName componentName = (ComponentName) bundle.getParcelable("app");
        if (componentName != null) {
            UserHandle userHandle = (UserHandle) bundle.getParcelable(userKey("app"));
            if (userHandle != null) {
                return new ActivityKey(componentName, userHandle);
            }
        }
        return null;
    }

    /**
     * Calls the platform EmojiConsistency.getEmojiConsistencySet through reflection and returns
     * its set only if every element is an int[]. A missing class, a null result, any other element
     * type or any throwable during the lookup or call gives an empty set.
     */
    public static Set loadEmojiConsistencySet() {
        try {
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (result == null) {
                return Collections.emptySet();
            }
            Set set = (Set) result;
            Iterator it = set.iterator();
            while (it.hasNext()) {
                if (!(it.next() instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return set;
        } catch (Throwable unused) {
            return Collections.emptySet();
        }
    }

    /**
     * Compares rect1 with source along the direction's axis. It rejects rect1 when source already
     * reaches past rect1's near edge, and otherwise accepts it when rect1's far edge lies beyond
     * source's. Example for FOCUS_DOWN: source top 0, bottom 100 and rect1 top 150, bottom 200; 0
     * >= 150 fails, and 100 < 200, so the result is true.
     */
    public static boolean isPastInDirection(int direction, Rect source, Rect rect1) {
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    if (source.top >= rect1.top && source.bottom > rect1.top) {
                        return false;
                    }
                    if (source.bottom < rect1.bottom) {
                        return true;
                    }
                } else {
                    if (source.left >= rect1.left && source.right > rect1.left) {
                        return false;
                    }
                    if (source.right < rect1.right) {
                        return true;
                    }
                }
            } else {
                if (source.bottom <= rect1.bottom && source.top < rect1.bottom) {
                    return false;
                }
                if (source.top > rect1.top) {
                    return true;
                }
            }
        } else {
            if (source.right <= rect1.right && source.left < rect1.right) {
                return false;
            }
            if (source.left > rect1.left) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for ORIENTATION_PORTRAIT; landscape and undefined both give false.
     */
    public static final boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns the distance from source's leading edge to rect1's nearer edge in the direction,
     * clamped at 0 when they overlap. Example for FOCUS_LEFT: source.left 100 and rect1.right 40
     * give 60, while rect1.right 120 would give 0.
     */
    public static int getEdgeGap(int direction, Rect source, Rect rect1) {
        int edge;
        int otherEdge;
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    edge = rect1.top;
                    otherEdge = source.bottom;
                } else {
                    edge = rect1.left;
                    otherEdge = source.right;
                }
            } else {
                edge = source.top;
                otherEdge = rect1.bottom;
            }
        } else {
            edge = source.left;
            otherEdge = rect1.right;
        }
        return Math.max(0, edge - otherEdge);
    }

    /**
     * Pairs each string resource id with its resolved text, in argument order. An unknown id makes
     * getString throw Resources.NotFoundException.
     */
    public static final ArrayList resolveLabels(Context context, int... ids) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        ArrayList labels = new ArrayList(ids.length);
        for (int id : ids) {
            String label = context.getString(id);
            labels.add(new Pair(Integer.valueOf(id), label));
        }
        return labels;
    }

    /**
     * Measures how far apart the centers of source and rect1 are across the direction of travel:
     * horizontally for FOCUS_UP and FOCUS_DOWN, vertically for FOCUS_LEFT and FOCUS_RIGHT. Example
     * for FOCUS_DOWN: source left 0, width 100 has center 50, rect1 left 80, width 40 has center
     * 100, so the result is 50. Halves use integer division, so odd sizes round down.
     */
    public static int getCenterDistance(int direction, Rect source, Rect rect1) {
        int start;
        int halfSize;
        int otherStart;
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            if (direction == View.FOCUS_UP) {
                start = source.left;
                halfSize = source.width() / 2;
                otherStart = rect1.left;
            } else {
                if (direction != View.FOCUS_DOWN) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                start = source.left;
                halfSize = source.width() / 2;
                otherStart = rect1.left;
            }
            return Math.abs((halfSize + start) - (rect1.width() / 2 + otherStart));
        }
        start = source.top;
        halfSize = source.height() / 2;
        otherStart = rect1.top;
        return Math.abs((halfSize + start) - (rect1.height() / 2 + otherStart));
    }

    /**
     * Treats the element as a context of one: a matching key gives the empty context, and any
     * other key returns the element unchanged.
     */
    public static CoroutineContext withoutKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    public static CoroutineContext plusContext(CoroutineContext.Element element, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ViewDragCallback.mergeContext(element, context);
    }

    /**
     * Writes the component under key as a flattened string. The current process's user is recorded
     * by leaving the companion key out, and any other user by its UserManager serial number, which
     * readComponentUser maps back. Nothing is saved until the caller applies or commits the
     * returned editor.
     */
    public static final SharedPreferences.Editor putComponentUser(SharedPreferences.Editor editor, String key, ActivityKey value, UserManager userManager) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(userManager, "users");
        editor.putString(key, value.component.flattenToString());
        UserHandle userHandle = value.user;
        // The companion is removed rather than left in place, because a serial stored earlier for
        // another user would otherwise be read back with this component.
        if (userHandle.equals(android.os.Process.myUserHandle())) {
            SharedPreferences.Editor withoutUser = editor.remove(userKey(key));
            Intrinsics.checkNotNullExpressionValue(withoutUser, "remove(...)");
            return withoutUser;
        }
        SharedPreferences.Editor withUser = editor.putLong(userKey(key), userManager.getSerialNumberForUser(userHandle));
        Intrinsics.checkNotNullExpressionValue(withUser, "putLong(...)");
        return withUser;
    }

    /**
     * Writes both entries that getComponentUserFromBundle requires; the user is stored as the
     * UserHandle itself, not as a serial number.
     */
    public static final void putComponentUserToBundle(Bundle bundle, ActivityKey value) {
        bundle.putParcelable("app", value.component);
        bundle.putParcelable(userKey("app"), value.user);
    }

    /**
     * Implementations replace the future's listeners with Listener.TOMBSTONE only while they still
     * equal expect, and return whether that swap happened.
     */
    public abstract boolean compareAndSetState(AsyncResult future, Listener expect);

    /**
     * Sets the future's value to update only if it is currently the same reference as expect. The
     * comparison is by identity, not equals.
     */
    public abstract boolean compareAndSetValue(AsyncResult future, Object expect, Object update);

    /**
     * Does the same identity compare-and-set as compareAndSetValue, applied to the head of the
     * future's waiter list.
     */
    public abstract boolean compareAndSetWaiter(AsyncResult future, Waiter expect, Waiter update);

    public abstract ViewPropertyAnimator animateProperty(View view, int property);

    public abstract int getDefaultSpacing();

    public abstract int getMarginOffset(View view, ViewGroup.MarginLayoutParams marginLayoutParams);

    /**
     * Writes without the ordering of a compare-and-set; UpdaterAtomicHelper uses lazySet here, and
     * SynchronizedAtomicHelper a plain field write.
     */
    public abstract void lazySetNext(Waiter waiter, Waiter newNext);

    public abstract void lazySetThread(Waiter waiter, Thread newThread);

    public abstract InputFilter[] modifyInputFilters(InputFilter[] inputFilters);

    public abstract void setCancelled(boolean cancelled);

    public abstract void setDone(boolean done);

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased, so checked throwables pass through unchanged. The
        // RuntimeException return type only lets callers write "throw rethrow(error)".
        throw (T) throwable;
    }
}
