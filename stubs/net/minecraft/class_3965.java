// Stand-in for Minecraft's BlockHitResult (class_3965): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_3965 {
    private final class_243 pos;
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean insideBlock;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
        this.pos = pos;
        this.side = side;
        this.blockPos = blockPos;
        this.insideBlock = insideBlock;
    }

    // getBlockPos
    public class_2338 getBlockPos() { return blockPos; }

    // getSide
    public class_2350 getSide() { return side; }

    // getPos
    public class_243 getPos() { return pos; }
}
