// Stands for Compose's Composer.Companion (its Empty slot marker); the screens now read Composer.Companion.getEmpty().
package runtime;

public final class Composers {
    private Composers() {}
}
