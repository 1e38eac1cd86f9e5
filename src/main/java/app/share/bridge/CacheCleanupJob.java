/*
 * Runs as a coroutine body that removes stale share- folders from the app cache and then hands
 * control to FastShareActivity.handleShareIntent. The share intent is handled even when the cache
 * directory cannot be listed.
 */
package app.share.bridge;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

import net.dalledor.o20010_06.share.FastShareActivity;

import kotlin.text.StringsKt;

/**
 * Corrutina que borra los directorios `share-` de la caché con más de un día
 * de antigüedad y después llama a handleShareIntent.
 */
public final class CacheCleanupJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastShareActivity activity;

    public CacheCleanupJob(FastShareActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override public Object invoke(Object p0, Object p1) {
        // Each invoke builds a new instance through create and runs it at once with Unit, so no
        // state carries over between runs.
        return ((CacheCleanupJob) create(p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public Continuation create(Object value, Continuation completion) {
        return new CacheCleanupJob(activity, completion);
    }

    @Override public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // 86400000 ms is 24 * 60 * 60 * 1000, one day; a folder last touched 25 hours ago is older
        // than this cutoff and is deleted.
        long ts = System.currentTimeMillis() - 86400000;
        File[] files = activity.getCacheDir().listFiles();
        if (files != null) {
            ArrayList<File> out = new ArrayList<>();
            for (File f : files) {
                if (f.isDirectory()) {
                    String name = f.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    // The prefix match is case-sensitive and only directories qualify, so plain
                    // files with the prefix are kept.
                    if (StringsKt.startsWith(name, "share-", false) && f.lastModified() < ts) {
                        out.add(f);
                    }
                }
            }
            // Deletion runs after the scan; the boolean from deleteRecursively is not read, so a
            // folder that fails to delete does not stop the rest.
            for (File folder : out) { Intrinsics.checkNotNull(folder); FilesKt.deleteRecursively(folder); }
        }
        FastShareActivity.handleShareIntent(activity);
        return Unit.INSTANCE;
    }
}
