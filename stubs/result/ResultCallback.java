// Stands for androidx.activity.result.ActivityResultCallback under an invented package: onResult is onActivityResult.
package result;

import androidx.activity.result.ActivityResultCallback;

public interface ResultCallback extends ActivityResultCallback<Object> {
    void onResult(Object value);

    @Override
    default void onActivityResult(Object result) { onResult(result); }
}
