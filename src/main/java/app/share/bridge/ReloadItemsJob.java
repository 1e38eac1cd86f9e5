/*
 * Empties the activity's attachments array in place inside a coroutine body, then runs
 * handleShareIntent again so the share intent is processed against an empty list.
 */
package app.share.bridge;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import net.dalledor.o20010_06.share.FastShareActivity;

import org.json.JSONArray;

/**
 * Corrutina que vacía `attachments` y después llama a handleShareIntent.
 */
public final class ReloadItemsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastShareActivity activity;

    public ReloadItemsJob(FastShareActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) { return ((ReloadItemsJob) create(p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE); }

    @Override
    public final Continuation create(Object value, Continuation completion) { return new ReloadItemsJob(activity, completion); }

    @Override
    public final Object invokeSuspend(Object result) {
        // The array object itself is kept, so anything holding the same reference sees it emptied.
        JSONArray attachments = activity.attachments;
        ResultKt.throwOnFailure(result);
        // Removing index 0 until the length is 0 clears it; an already empty array skips the loop.
        while (attachments.length() > 0) {
            attachments.remove(0);
        }
        FastShareActivity.handleShareIntent(activity);
        return Unit.INSTANCE;
    }
}
