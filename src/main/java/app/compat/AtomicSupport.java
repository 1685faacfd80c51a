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

/**
 * Base type for the AsyncResult.ATOMIC_HELPER operations, plus static helpers for per-user
 * components, focus geometry and emoji font lookup.
 */
public abstract class AtomicSupport {
    public static final SharedPreferences.Editor removeWithUser(SharedPreferences.Editor editor, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Also drops the companion user entry, so readComponentUser cannot pair it with a later
        // value.
        SharedPreferences.Editor remove = editor.remove(key).remove(userKey(key));
        Intrinsics.checkNotNullExpressionValue(remove, "remove(...)");
        return remove;
    }

    public static final void clearRange(Object[] clearRange, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(clearRange, "<this>");
        while (fromIndex < toIndex) {
            clearRange[fromIndex] = null;
            fromIndex++;
        }
    }

    /**
     * Any value that is not a Failure returns normally. A Failure's exception is rethrown as is,
     * even when checked; a null one surfaces as NullPointerException.
     */
    public static final void rethrowFailure(Object rethrowFailure) {
        try {
            if (rethrowFailure instanceof Failure) {
                throw ((Failure) rethrowFailure).exception;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static int resolveResourceId(Context context, int attr) {
        int[] attrs = {attr};
        int i = android.R.style.Animation_Activity;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, attrs);
        // Returns -1 when the style does not define attr; the array is recycled only after the
        // value is read.
        int resourceId = obtainStyledAttributes.getResourceId(0, -1);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Key of the companion entry that holds the user for a component stored under userKey.
     */
    public static final String userKey(String userKey) {
        return ObjectUtils.concat(userKey, "_user");
    }

    public static final String toArrayString(Object[] objArr, int i, int i2, Collection owner) {
        Object obj;
        StringBuilder sb = new StringBuilder((i2 * 3) + 2);
        sb.append("[");
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 > 0) {
                sb.append(", ");
            }
            Object obj2 = objArr[i + i3];
            // The owner itself is printed as "(this Collection)" rather than through its own
            // toString.
            if (obj2 == owner) {
                obj = "(this Collection)";
            } else {
                obj = obj2;
            }
            sb.append(obj);
        }
        sb.append("]");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        return sb2;
    }

    /**
     * Directions are View.FOCUS_LEFT 17, FOCUS_UP 33, FOCUS_RIGHT 66 and FOCUS_DOWN 130. rect1 can
     * win only when it is in the source's beam and rect2 is not.
     */
    public static boolean isBetterCandidate(int direction, Rect source, Rect rect1, Rect rect2) {
        boolean overlappingRectA2 = isOverlapping(direction, source, rect1);
        if (!isOverlapping(direction, source, rect2) && overlappingRectA2) {
            // If rect2 is not wholly beyond the source's leading edge, rect1 wins outright.
            if (direction != 17) {
                if (direction != 33) {
                    if (direction != 66) {
                        if (direction != 130) {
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
            // Only up and down compare distances. Down example: source bottom 100, rect1 top 150
            // (gap 50), rect2 top 120 and bottom 160 (far edge 60). Since 50 < 60, rect1 wins;
            // with rect1 top 170 it would lose.
            if (direction != 17 && direction != 66) {
                int edgeGap2 = getEdgeGap(direction, source, rect1);
                int edge;
                int otherEdge;
                if (direction == 17) {
                    edge = source.left;
                    otherEdge = rect2.left;
                } else if (direction == 33) {
                    edge = source.top;
                    otherEdge = rect2.top;
                } else if (direction == 66) {
                    edge = rect2.right;
                    otherEdge = source.right;
                } else if (direction != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                } else {
                    edge = rect2.bottom;
                    otherEdge = source.bottom;
                }
                if (edgeGap2 >= Math.max(1, edge - otherEdge)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Left and right compare vertical spans, and up and down compare horizontal ones; touching
     * edges count as overlapping.
     */
    public static boolean isOverlapping(int direction, Rect source, Rect rect1) {
        if (direction != 17 && direction != 66) {
            if (direction != 33 && direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
        } else {
            return rect1.bottom >= source.top && rect1.top <= source.bottom;
        }
        return rect1.right >= source.left && rect1.left <= source.right;
    }

    public static FontRequestEmojiCompatConfig createDefaultEmojiConfig(Context context) {
        ProviderInfo providerInfo;
        FontRequest fontQuery;
        PackageManager packageManager = context.getPackageManager();
        ViewFinder.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Iterator it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        while (true) {
            if (it.hasNext()) {
                providerInfo = ((ResolveInfo) it.next()).providerInfo;
                if (providerInfo != null) {
                    ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                    // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM, so only a provider in a system
                    // app is accepted, and the first one found is used.
                    if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                        break;
                    }
                }
            } else {
                providerInfo = null;
                break;
            }
        }
        if (providerInfo == null) {
            fontQuery = null;
        } else {
            try {
                String str = providerInfo.authority;
                String str2 = providerInfo.packageName;
                // 64 is PackageManager.GET_SIGNATURES; every signing certificate of the provider
                // package goes into the font query.
                Signature[] signatureArr = packageManager.getPackageInfo(str2, 64).signatures;
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatureArr) {
                    arrayList.add(signature.toByteArray());
                }
                fontQuery = new FontRequest(str, str2, "emojicompat-emoji-font", Collections.singletonList(arrayList));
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

    public static final Failure wrapThrowable(Throwable wrapThrowable) {
        Intrinsics.checkNotNullParameter(wrapThrowable, "exception");
        return new Failure(wrapThrowable);
    }

    public static final ActivityKey readComponentUser(SharedPreferences readComponentUser, String key, UserManager userManager) {
        ComponentName unflattenFromString;
        UserHandle userHandleForSerialNumber;
        Intrinsics.checkNotNullParameter(readComponentUser, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(userManager, "users");
        String string = readComponentUser.getString(key, null);
        if (string == null || (unflattenFromString = ComponentName.unflattenFromString(string)) == null) {
            return null;
        }
        // With no companion entry the current user is used. A stored serial that matches no
        // existing user yields null, not a fallback.
        if (readComponentUser.contains(userKey(key))) {
            userHandleForSerialNumber = userManager.getUserForSerialNumber(readComponentUser.getLong(userKey(key), 0L));
            if (userHandleForSerialNumber == null) {
                return null;
            }
        } else {
            userHandleForSerialNumber = android.os.Process.myUserHandle();
        }
        Intrinsics.checkNotNull(userHandleForSerialNumber);
        return new ActivityKey(unflattenFromString, userHandleForSerialNumber);
    }

    /**
     * Both entries are required; unlike readComponentUser, this has no fallback to the current
     * user.
     */
    public static final ActivityKey getComponentUserFromBundle(Bundle componentUserFromBundle) {
        ComponentName componentName = (ComponentName) componentUserFromBundle.getParcelable("app");
        if (componentName != null) {
            UserHandle userHandle = (UserHandle) componentUserFromBundle.getParcelable(userKey("app"));
            if (userHandle != null) {
                return new ActivityKey(componentName, userHandle);
            }
        }
        return null;
    }

    public static Set loadEmojiConsistencySet() {
        try {
            // Any reflective failure, such as the class being absent, yields an empty set.
            Object invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (invoke == null) {
                return Collections.emptySet();
            }
            Set set = (Set) invoke;
            Iterator it = set.iterator();
            while (it.hasNext()) {
                // A set holding anything other than int[] is discarded whole rather than filtered.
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
     * For down, rect1 must start below the source's top (or at or after its bottom) and end below
     * its bottom; other directions mirror this.
     */
    public static boolean isPastInDirection(int direction, Rect source, Rect rect1) {
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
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

    public static final boolean isPortrait(Context isPortrait) {
        return isPortrait.getResources().getConfiguration().orientation == 1;
    }

    /**
     * Gap from the source's leading edge to rect1's near edge, never below 0. Moving right with
     * source.right 100: rect1.left 130 gives 30, and rect1.left 90 gives 0.
     */
    public static int getEdgeGap(int direction, Rect source, Rect rect1) {
        int edge;
        int otherEdge;
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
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

    public static final ArrayList resolveLabels(Context resolveLabels, int... iArr) {
        Intrinsics.checkNotNullParameter(resolveLabels, "<this>");
        ArrayList arrayList = new ArrayList(iArr.length);
        for (int i : iArr) {
            String string = resolveLabels.getString(i);
            arrayList.add(new Pair(Integer.valueOf(i), string));
        }
        return arrayList;
    }

    /**
     * Center offset across the direction of travel; halves truncate. Moving left, source top 0 and
     * height 10 (center 5) against rect1 top 20 and height 5 (center 22) gives 17.
     */
    public static int getCenterDistance(int direction, Rect source, Rect rect1) {
        int start;
        int halfSize;
        int otherStart;
        if (direction != 17 && direction != 66) {
            if (direction == 33) {
                start = source.left;
                halfSize = source.width() / 2;
                otherStart = rect1.left;
            } else {
                if (direction != 130) {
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

    public static CoroutineContext withoutKey(CoroutineContext.Element withoutKey, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(withoutKey.getKey(), key) ? EmptyCoroutineContext.INSTANCE : withoutKey;
    }

    public static CoroutineContext plusContext(CoroutineContext.Element plusContext, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ViewDragCallback.mergeContext(plusContext, context);
    }

    public static final SharedPreferences.Editor putComponentUser(SharedPreferences.Editor putComponentUser, String key, ActivityKey value, UserManager userManager) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(userManager, "users");
        putComponentUser.putString(key, value.component.flattenToString());
        UserHandle userHandle = value.user;
        // The current user is stored by leaving the companion entry out, which matches
        // readComponentUser's fallback; other users are stored by serial number. Nothing persists
        // until the caller applies or commits.
        if (userHandle.equals(android.os.Process.myUserHandle())) {
            SharedPreferences.Editor remove = putComponentUser.remove(userKey(key));
            Intrinsics.checkNotNullExpressionValue(remove, "remove(...)");
            return remove;
        }
        SharedPreferences.Editor putLong = putComponentUser.putLong(userKey(key), userManager.getSerialNumberForUser(userHandle));
        Intrinsics.checkNotNullExpressionValue(putLong, "putLong(...)");
        return putLong;
    }

    public static final void putComponentUserToBundle(Bundle bundle, ActivityKey value) {
        bundle.putParcelable("app", value.component);
        // The user is always written, since getComponentUserFromBundle has no default for it.
        bundle.putParcelable(userKey("app"), value.user);
    }

    /**
     * Both implementations here swap the listeners field from expect to Listener.TOMBSTONE; the
     * caller supplies no new value.
     */
    public abstract boolean compareAndSetState(AsyncResult future, Listener expect);

    public abstract boolean compareAndSetValue(AsyncResult future, Object expect, Object update);

    public abstract boolean compareAndSetWaiter(AsyncResult future, Waiter expect, Waiter update);

    /**
     * UpdaterAtomicHelper and SynchronizedAtomicHelper both throw UnsupportedOperationException
     * from these view and text hooks.
     */
    public abstract ViewPropertyAnimator animateProperty(View view, int property);

    public abstract int getDefaultSpacing();

    public abstract int getMarginOffset(View view, ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract void lazySetNext(Waiter waiter, Waiter newNext);

    public abstract void lazySetThread(Waiter waiter, Thread newThread);

    public abstract InputFilter[] modifyInputFilters(InputFilter[] inputFilters);

    public abstract void setCancelled(boolean cancelled);

    public abstract void setDone(boolean done);

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased, so checked throwables pass through unchanged. The
        // RuntimeException return type only lets callers write "throw rethrow(th)".
        throw (T) th;
    }
}
