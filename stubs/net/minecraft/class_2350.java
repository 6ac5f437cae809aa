// Stand-in for Minecraft's Direction (class_2350): a plain in-memory version for this mod's code.
package net.minecraft;

public enum class_2350 {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    // getOffsetX
    public int getOffsetX() { return offsetX; }

    // getOffsetY
    public int getOffsetY() { return offsetY; }

    // getOffsetZ
    public int getOffsetZ() { return offsetZ; }
}
