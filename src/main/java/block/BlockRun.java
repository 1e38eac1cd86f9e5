package block;

/**
 * A run of count blocks of size data codewords each; kind tags the run.
 */
public final class BlockRun {
    /**
     * The run holds count times size data codewords; for example, 2 blocks of 15 give 30.
     */
    public final int count;
    public final int size;
    public final int kind;

    public BlockRun(int count, int size, int kind) {
        this.count = count;
        this.size = size;
        this.kind = kind;
    }
}
