/*
 * Describes one block preset: an id, an outer width/height pair, an inner width/height pair, a
 * BlockShape, and a cost that the constructor works out once from the shape's runs and margin. The
 * static PRESETS table builds its thirty entries, ids 1 to 30 in order, when the class
 * initializes, so every listed preset already has its cost before any code reads it.
 */
package app.layout;

import block.BlockRun;

import shape.BlockShape;

/**
 * Preset de bloques: id, dos pares de medidas y la forma (BlockShape) de la que
 * se deriva el total de bloques.
 */
public final class BlockPreset {
    /**
     * All four dimensions are stored exactly as passed; the constructor checks none of them and
     * does not relate them to the shape or to each other.
     */
    public final int id;
    public final int width;
    public final int height;
    public final int innerWidth;
    public final int innerHeight;
    public final BlockShape shape;
    public final int cost;         // suma de count * (size + margin) de cada tramo

    /**
     * A null shape fails with a NullPointerException at shape.margin, before cost is assigned.
     */
    public BlockPreset(int id, int width, int height, int innerWidth, int innerHeight, BlockShape shape) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;
        this.shape = shape;
        // The margin is added once per block, not once per run: a margin of 2 with runs of count 3
        // size 4 and count 1 size 10 gives 3*(4+2) + 1*(10+2) = 30. A shape with no runs gets cost
        // 0, and the sum is plain int arithmetic.
        int margin = shape.margin;
        int total = 0;
        for (BlockRun run : shape.runs) { total += run.count * (run.size + margin); }
        this.cost = total;
    }

    /**
     * Prints only the id, so anything that renders a preset as text shows just its number.
     */
    @Override public String toString() { return String.valueOf(id); }

    // Ids empiezan en 1.
    public static final BlockPreset[] PRESETS = {
        new BlockPreset(  1, 10, 10,  8,  8, new BlockShape(5,  new BlockRun(1, 3,  3))),
        new BlockPreset(  2, 12, 12, 10, 10, new BlockShape(7,  new BlockRun(1, 5,  3))),
        new BlockPreset(  3, 14, 14, 12, 12, new BlockShape(10, new BlockRun(1, 8,  3))),
        new BlockPreset(  4, 16, 16, 14, 14, new BlockShape(12, new BlockRun(1, 12, 3))),
        new BlockPreset(  5, 18, 18, 16, 16, new BlockShape(14, new BlockRun(1, 18, 3))),
        new BlockPreset(  6, 20, 20, 18, 18, new BlockShape(18, new BlockRun(1, 22, 3))),
        new BlockPreset(  7, 22, 22, 20, 20, new BlockShape(20, new BlockRun(1, 30, 3))),
        new BlockPreset(  8, 24, 24, 22, 22, new BlockShape(24, new BlockRun(1, 36, 3))),
        new BlockPreset(  9, 26, 26, 24, 24, new BlockShape(28, new BlockRun(1, 44, 3))),
        new BlockPreset( 10, 32, 32, 14, 14, new BlockShape(36, new BlockRun(1, 62, 3))),
        new BlockPreset( 11, 36, 36, 16, 16, new BlockShape(42, new BlockRun(1, 86, 3))),
        new BlockPreset( 12, 40, 40, 18, 18, new BlockShape(48, new BlockRun(1, 114,3))),
        new BlockPreset( 13, 44, 44, 20, 20, new BlockShape(56, new BlockRun(1, 144,3))),
        new BlockPreset( 14, 48, 48, 22, 22, new BlockShape(68, new BlockRun(1, 174,3))),
        new BlockPreset( 15, 52, 52, 24, 24, new BlockShape(42, new BlockRun(2, 102,3))),
        new BlockPreset( 16, 64, 64, 14, 14, new BlockShape(56, new BlockRun(2, 140,3))),
        new BlockPreset( 17, 72, 72, 16, 16, new BlockShape(36, new BlockRun(4, 92, 3))),
        new BlockPreset( 18, 80, 80, 18, 18, new BlockShape(48, new BlockRun(4, 114,3))),
        new BlockPreset( 19, 88, 88, 20, 20, new BlockShape(56, new BlockRun(4, 144,3))),
        new BlockPreset( 20, 96, 96, 22, 22, new BlockShape(68, new BlockRun(4, 174,3))),
        new BlockPreset( 21,104,104, 24, 24, new BlockShape(56, new BlockRun(6, 136,3))),
        new BlockPreset( 22,120,120, 18, 18, new BlockShape(68, new BlockRun(6, 175,3))),
        new BlockPreset( 23,132,132, 20, 20, new BlockShape(62, new BlockRun(8, 163,3))),
        new BlockPreset( 24,144,144, 22, 22, new BlockShape(62, new BlockRun(8, 156,3), new BlockRun(2, 155,3))),
        new BlockPreset( 25,  8, 18,  6, 16, new BlockShape(7,  new BlockRun(1, 5,  3))),
        new BlockPreset( 26,  8, 32,  6, 14, new BlockShape(11, new BlockRun(1, 10, 3))),
        new BlockPreset( 27, 12, 26, 10, 24, new BlockShape(14, new BlockRun(1, 16, 3))),
        new BlockPreset( 28, 12, 36, 10, 16, new BlockShape(18, new BlockRun(1, 22, 3))),
        new BlockPreset( 29, 16, 36, 14, 16, new BlockShape(24, new BlockRun(1, 32, 3))),
        new BlockPreset( 30, 16, 48, 14, 22, new BlockShape(28, new BlockRun(1, 49, 3))),
    };
}
