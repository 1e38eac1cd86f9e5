/*
 * Checks that without the message-listener shadows the share shows the failure text instead of the
 * page, in English and, under the it qualifier, in Italian.
 */
package share;

import static org.junit.Assert.assertEquals;
import static share.ShareSupport.failure;
import static share.ShareSupport.share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Robolectric's own WebView has no message-listener feature: the share cannot open and says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareSetupFailureTest {
    @Test
    public void withoutTheListenerFeatureTheFailureTextShows() {
        assertEquals(ShareSupport.FAILED, failure(share("hello")));
    }

    @Test
    @Config(qualifiers = "it")
    public void theFailureTextIsItalianForAnItalianLocale() {
        // The Italian resource text for the same message.
        assertEquals("Impossibile aprire i contenuti condivisi. Massimo 10 elementi, 100 MB per file. "
                + "Verifica anche che Android System WebView sia aggiornato.", failure(share("ciao")));
    }
}
