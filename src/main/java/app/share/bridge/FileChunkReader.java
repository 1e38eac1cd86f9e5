/*
 * Reads one byte range of a file registered in the activity's pendingFiles map and returns it as a
 * single Base64 string, with the id, offset and length taken from a JSON params object. Bad or
 * missing input, lookup failures and I/O errors all leave invokeSuspend as exceptions.
 */
package app.share.bridge;

import android.util.Base64;

import kotlin.io.CloseableKt;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.io.RandomAccessFile;

import net.dalledor.o20010_06.share.FastShareActivity;

import org.json.JSONObject;

/**
 * Corrutina que lee un trozo de un archivo pendiente y lo devuelve en Base64.
 */
public final class FileChunkReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastShareActivity activity;
    public final JSONObject params;

    public FileChunkReader(FastShareActivity activity, JSONObject params, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final Object invoke(Object p0, Object p1) { return ((FileChunkReader) create(p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE); }

    @Override
    public final Continuation create(Object value, Continuation completion) { return new FileChunkReader(activity, params, completion); }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // An id with no entry fails here, as does a params object lacking id, offset or
            // length.
            Object entry = activity.pendingFiles.get(params.getString("id"));
            if (entry == null) throw new IllegalArgumentException("Required value was null.");
            File file = (File) entry;
            long offset = params.getLong("offset");
            int length = params.getInt("length");
            // Allowed: offset at least 0, length from 1 to 49152, and the range inside the file;
            // in a 100-byte file offset 90 length 10 ends at 100 and passes, while length 11
            // fails. The sum is computed in long, so it cannot wrap.
            if (offset < 0 || 1 > length || length >= 49153 || length + offset > file.length())
                throw new IllegalArgumentException("Failed requirement.");
            byte[] bytes = new byte[length];
            // readFully throws if fewer than length bytes remain, for example when the file shrank
            // after the check; the file is closed either way, by closeFinally on failure or by the
            // close below.
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            try {
                randomAccessFile.seek(offset);
                randomAccessFile.readFully(bytes);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(randomAccessFile, e);
                }
            }
            randomAccessFile.close();
            // NO_WRAP: the result has no line breaks.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, leaves unchanged; rethrow only lets the checked
            // JSON and I/O exceptions pass without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Relanza excepciones comprobadas (JSON, E/S) sin declararlas.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
