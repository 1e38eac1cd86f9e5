// Stands for R8's merge of the activity-result contracts (kind 0 ScanContract, 1 RequestMultiplePermissions, 2 RequestPermission, 3 StartActivityForResult) and kotlin SetsKt.setOf (B).
package M1;

import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import com.journeyapps.barcodescanner.ScanContract;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class v_2 extends ActivityResultContract<Object, Object> {
    private final ActivityResultContract contract;

    public v_2(int kind) {
        this.contract = kind == 0 ? new ScanContract() : kind == 1 ? new ActivityResultContracts.RequestMultiplePermissions()
                : kind == 2 ? new ActivityResultContracts.RequestPermission() : new ActivityResultContracts.StartActivityForResult();
    }

    @Override
    public Intent createIntent(Context context, Object input) { return contract.createIntent(context, input); }

    @Override
    public Object parseResult(int resultCode, Intent intent) { return contract.parseResult(resultCode, intent); }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) { return contract.getSynchronousResult(context, input); }

    public static Set B(Object... elements) { return kotlin.collections.SetsKt.setOf(elements); }
}
