package app.panel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.update.UpdateChecker;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** Holds the panel's state as a state flow and its one-off events as a channel-backed flow. */
public final class StatusViewModel extends AndroidViewModel {

    public final UpdateChecker updateChecker;
    public final MutableStateFlow<PanelState> state;
    public final StateFlow<PanelState> stateFlow;
    public final Channel<UpdateResult> events;
    public final Flow<UpdateResult> eventFlow;

    public StatusViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        updateChecker =
                new UpdateChecker(
                        app);
        // State starts as UpdateIdle, which submit treats as idle.
        state = StateFlowKt.MutableStateFlow((PanelState) UpdateIdle.INSTANCE);
        stateFlow = FlowKt.asStateFlow(state);
        events = ChannelKt.Channel(Channel.BUFFERED, BufferOverflow.SUSPEND, null);
        eventFlow = FlowKt.receiveAsFlow(events);
    }

    /** Shows the given state and runs the block, but only while the panel is idle. */
    public final void submit(PanelState action, Function1 block) {
        // A submit arriving while any other state is shown is dropped, not queued.
        if (!Intrinsics.areEqual(state.getValue(), UpdateIdle.INSTANCE)) {
            return;
        }
        // The state is set before the block is launched, so a submit arriving meanwhile is already
        // refused.
        state.setValue(action);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitCoroutine(block, this));
    }
}
