package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import net.dalledor.o20010_06.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host side of a run: points R.string.api_base_url at the stand-in portal server. The app keeps
 * reading the resource; every Resources (Application, Activity, Service) answers {@link #baseUrl}
 * for that id while it is set, and the real value otherwise. Keeps Robolectric's own ShadowResources.
 *
 * <pre>
 * &#64;Config(shadows = ShadowApiBaseUrl.class)
 * ...
 * portal = new portal.PortalServer();
 * ShadowApiBaseUrl.baseUrl = portal.baseUrl();   // in @Before; set it back to null in @After
 * </pre>
 */
@Implements(Resources.class)
public class ShadowApiBaseUrl extends ShadowResources {
    /**
     * Volatile, so a value set on the test thread is seen by threads that read resources.
     */
    public static volatile String baseUrl;

    @RealObject private Resources resources;

    @Implementation
    protected CharSequence getText(int id) {
        // Read once so the null check and the returned value are the same, even if the field is
        // cleared meanwhile.
        String url = baseUrl;
        if (id == R.string.api_base_url && url != null) {
            return url;
        }
        // @Direct calls the real Resources.getText, bypassing this shadow; otherwise the call
        // would come back here.
        return reflector(ResourcesReflector.class, resources).getText(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        CharSequence getText(int id);
    }
}
