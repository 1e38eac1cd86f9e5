package galois;

import polynomial.Polynomial;

/**
 * A finite field of integers modulo a primitive polynomial, using exp/log tables for arithmetic.
 */
public final class GaloisField {

    /**
     * Reduction mask: bits above size - 1 are cleared with the polynomial XOR, so size must be the
     * power of two just below the polynomial's top bit.
     */
    public final int primitivePoly;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final Polynomial zero;
    public final Polynomial one;

    /**
     * generatorBase is stored but not read by the table code here; FIELD_285 is the only field
     * created with 0.
     */
    public static final GaloisField FIELD_4201 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
    public static final GaloisField FIELD_1033 = new GaloisField(0x409, 1024, 1);  // x^10 + x^3 + 1
    public static final GaloisField FIELD_67 = new GaloisField(0x43, 64, 1);       // x^6 + x + 1
    public static final GaloisField FIELD_19 = new GaloisField(0x13, 16, 1);       // x^4 + x + 1
    public static final GaloisField FIELD_285 = new GaloisField(0x11D, 256, 0);    // x^8 + x^4 + x^3 + x^2 + 1
    public static final GaloisField FIELD_301 = new GaloisField(0x12D, 256, 1);    // x^8 + x^5 + x^3 + x^2 + 1
    
    public static final GaloisField FIELD_DEFAULT = FIELD_301;
    public static final GaloisField FIELD_SMALL = FIELD_67;

    public GaloisField(int primitivePoly, int size, int generatorBase) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = generatorBase;

        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // After size - 1 steps x returns to 1 for a primitive polynomial, so expTable[size - 1] ==
        // expTable[0] == 1.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;      // x = x * 2
            if (x >= size) {
                x ^= primitivePoly; // reduce modulo the primitive polynomial
                x &= (size - 1);
            }
        }
        // Stops at size - 2 so the wrap-around entry doesn't overwrite logTable[1] with size - 1.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new Polynomial(this, new int[]{0});
        one = new Polynomial(this, new int[]{1});
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Inverse of a is alpha^(size - 1 - log a). In GF(16), log 2 = 1 gives expTable[14].
        return expTable[size - logTable[a] - 1];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo the group order size - 1. In GF(16), logs 10 + 8 = 18 wrap to 3, so
        // the result is expTable[3] = 8.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(primitivePoly) + ',' + size + ')';
    }
}
