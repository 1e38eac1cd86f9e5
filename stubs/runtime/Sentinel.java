// Stands for the type of Compose's Composer.Empty slot marker; the screens now hold it as an Object.
package runtime;

public final class Sentinel {
    private Sentinel() {}
}
