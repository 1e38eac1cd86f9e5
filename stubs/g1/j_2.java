// Stands for an R8-merged class with no members used: the Companion of MobileSession and VpnConfiguration, and spilled locals.
package g1;

public final class j_2 {
}
