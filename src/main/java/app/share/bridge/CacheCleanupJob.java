package app.share.bridge;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import coroutines.SuspendLambda;

import failure.FailureCheck;

import files.FileTree;

import functions.SuspendFunction;

import checks.Checks;

import java.io.File;
import java.util.ArrayList;

import net.dalledor.o20010_06.share.FastShareActivity;

import kotlinx.coroutines.CoroutineScope;

import strings.StringMatch;

/**
 * Corrutina que borra los directorios `share-` de la caché con más de un día
 * de antigüedad y después llama a handleShareIntent.
 */
public final class CacheCleanupJob extends SuspendLambda implements SuspendFunction {
    public final FastShareActivity activity;

    public CacheCleanupJob(FastShareActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override public Object invoke(Object p0, Object p1) {
        return ((CacheCleanupJob) create((Continuation) p1, (CoroutineScope) p0)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public Continuation create(Continuation completion, Object value) {
        return new CacheCleanupJob(activity, completion);
    }

    @Override public Object invokeSuspend(Object result) {
        FailureCheck.throwOnFailure(result);
        FastShareActivity activity = this.activity;
        // 86400000 ms is 24 hours. Only directories last modified before now minus one day are
        // removed.
        long ts = System.currentTimeMillis() - (long) 86400000;
        // listFiles returns null if the cache directory cannot be read. In that case the cleanup
        // is skipped, but the share intent is still handled.
        File[] files = activity.getCacheDir().listFiles();
        if (files != null) {
            ArrayList<File> out = new ArrayList<>();
            for (File f : files) {
                // Plain files are never deleted, even when their name starts with "share-".
                if (f.isDirectory()) {
                    String name = f.getName();
                    Checks.checkNotNullExpressionValue(name, "getName(...)");
                    if (StringMatch.startsWith(name, "share-", false) && f.lastModified() < ts) {
                        out.add(f);
                    }
}
            }
            // Candidates are collected first and deleted afterwards, so the listed array is not
            // walked while it changes.
            for (File obj : out) { Checks.checkNotNull(obj); FileTree.deleteRecursively(obj); }
        }
        // Runs after the cleanup, so new share directories are not created before the old ones are
        // purged.
        FastShareActivity.handleShareIntent(activity);
        return Unit.INSTANCE;
    }
}
