// Stands for kotlinx.coroutines CompletableDeferredImpl (R8 name, a JobSupport): Q = initParentJob, c0 = complete.
package l2;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

public class l_2 extends JobSupport {
    public l_2(boolean active) { super(active); }

    public final void Q(Job parent) { initParentJob(parent); }

    public final boolean c0(Object value) { return makeCompleting$kotlinx_coroutines_core(value); }
}
