package app.panel;

import android.app.Application;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.v0_2;

import app.home.AppActionHandler;

import app.status.PackageHolder;

/** Holds the panel's state as a state flow and its one-off events as a channel-backed flow. */
public final class StatusViewModel extends androidx.lifecycle.a_2 {

    public final AppActionHandler connectivityChecker;
    public final ApkShareUriCoroutine collector;
    public final u3.b0_2 state;
    public final u3.p_2 stateFlow;
    public final t3.c_2 events;
    public final u3.a_2 eventFlow;

    public StatusViewModel(Application app) {
        super(app);
        j3.h_2.e(app, "app");
        PackageHolder packageHolder =
                new PackageHolder(
                        app);
        connectivityChecker = new AppActionHandler(1, packageHolder, PackageHolder.class, "check",
                "check(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 0, 2);
        collector =
                new ApkShareUriCoroutine(packageHolder, null);
        // State starts as AllApps, which submit treats as idle.
        state = u3.s_2.a(AllApps.INSTANCE);
        stateFlow = new u3.p_2(state, null);
        events = t3.j.a(-2, null, 6);
        eventFlow = new u3.a_2(events);
    }

    /** Shows the given state and runs the block, but only while the panel is idle. */
    public final void submit(PanelState action, i3.l_2 block) {
        u3.b0_2 sideEffectInAllBranches = state;
        // A submit arriving while any other state is shown is dropped, not queued.
        if (!j3.h_2.a(sideEffectInAllBranches.i(), AllApps.INSTANCE)) {
            return;
        }
        // The state is set before the block is launched, so a submit arriving meanwhile is already
        // refused.
        sideEffectInAllBranches.j(action);
        r3.y_2.l(v0_2.g(this), null, null, new j0_2(block, this, null), 3);
    }
}
