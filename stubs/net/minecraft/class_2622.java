// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (class_2622): a plain in-memory version for this mod's code.
package net.minecraft;

public final class class_2622 implements class_2596 {
    private final class_2338 pos;
    private final class_2591<?> blockEntityType;
    private final class_2487 nbt;
    private final class_2586 blockEntity;

    private class_2622(class_2338 pos, class_2591<?> blockEntityType, class_2487 nbt, class_2586 blockEntity) {
        this.pos = pos;
        this.blockEntityType = blockEntityType;
        this.nbt = nbt;
        this.blockEntity = blockEntity;
    }

    // create: carries the block entity's position, type and saved data.
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.getType(), blockEntity.saveToNbt(), blockEntity);
    }

    public class_2338 getPos() { return pos; }

    // The block entity the packet was made from (so a reader can see e.g. a sign's text).
    public class_2586 getBlockEntity() { return blockEntity; }
}
