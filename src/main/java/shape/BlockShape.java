package shape;

import block.BlockRun;

/**
 * The block layout of one preset: the margin (error-correction codewords per block) and the runs of
 * equal blocks.
 */
public final class BlockShape {
    public final int margin;
    public final BlockRun[] runs;

    public BlockShape(int margin, BlockRun... runs) {
        this.margin = margin;
        this.runs = runs;
    }
}
