// Stands for androidx.activity.ComponentActivity (R8 name): i is registerForActivityResult.
package c;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

public class i_2 extends ComponentActivity {
    @SuppressWarnings("unchecked")
    public final E.P0_2 i(ActivityResultContract contract, ActivityResultCallback callback) { return new E.P0_2(registerForActivityResult(contract, callback)); }
}
