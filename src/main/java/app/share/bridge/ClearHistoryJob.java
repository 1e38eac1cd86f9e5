package app.share.bridge;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import coroutines.SuspendLambda;

import failure.FailureCheck;

import functions.SuspendFunction;

import net.dalledor.o20010_06.share.FastShareActivity;

import org.json.JSONArray;

import kotlinx.coroutines.CoroutineScope;

/**
 * Corrutina que vacía `attachments` y después llama a handleShareIntent.
 */
public final class ClearHistoryJob extends SuspendLambda implements SuspendFunction {
    public final FastShareActivity activity;

    public ClearHistoryJob(FastShareActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) { return ((ClearHistoryJob) create((Continuation) p1, (CoroutineScope) p0)).invokeSuspend(Unit.INSTANCE); }

    @Override
    public final Continuation create(Continuation completion, Object value) { return new ClearHistoryJob(activity, completion); }

    @Override
    public final Object invokeSuspend(Object result) {
        FastShareActivity fastShareActivity = activity;
        // The array is read before the failure check, but it is not changed until that check
        // passes.
        JSONArray attachments = fastShareActivity.attachments;
        FailureCheck.throwOnFailure(result);
        // The array is emptied in place, so every holder of this same array sees it become empty.
        while (attachments.length() > 0) {
            attachments.remove(0);
        }
        // The share intent is handled only after the attachment list is empty.
        FastShareActivity.handleShareIntent(fastShareActivity);
        return Unit.INSTANCE;
    }
}
