// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a plain in-memory version for this mod's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** networkHandler: keeps the packets sent to this player. */
    public class_3244 field_13987;
    private final MinecraftServer server;
    private class_10185 playerInput = new class_10185(false, false, false, false, false, false, false);
    private int screenSyncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(class_1299.PLAYER, world, profile);
        this.server = server;
        this.field_13987 = new class_3244(this);
        setUuid(profile.id());
    }

    /** Host entry point: a player named `name` joins `world` at x, y, z (offline-mode uuid from the name). */
    public static class_3222 join(class_3218 world, String name, double x, double y, double z) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(world.method_8503(), world, new GameProfile(id, name));
        player.method_5814(x, y, z);
        world.method_8649(player);
        return player;
    }

    /** Host entry point: the player passes through a portal into `world` at x, y, z (the same player moves). */
    public void changeDimension(class_3218 world, double x, double y, double z) {
        method_51469().entities.remove(this);
        method_5814(x, y, z);
        world.method_8649(this);
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) method_73183();
    }

    // ── input ──

    /** getPlayerInput: the keys the client holds (forward, backward, left, right, jump, sneak, sprint). */
    public class_10185 method_63562() {
        return playerInput;
    }

    /** Host entry point: the client's held keys; the sneak key makes the player sneak. */
    public void setPlayerInput(class_10185 input) {
        this.playerInput = input;
        setSneaking(input.sneak());
    }

    // ── messages ──

    /** sendMessage to chat. */
    public void method_64398(class_2561 message) {
        method_7353(message, false);
    }

    /** sendMessageToClient: overlay true = action bar. */
    public void method_43502(class_2561 message, boolean overlay) {
        method_7353(message, overlay);
    }

    // ── screens ──

    public int nextScreenSyncId() {
        screenSyncId = screenSyncId % 100 + 1;
        return screenSyncId;
    }

    /** Shows a screen; whatever was open before is closed first (one open screen per player). */
    public void openScreen(class_1703 handler) {
        if (field_7512 != playerScreenHandler) closeScreen();
        field_7512 = handler;
        handler.method_34252();
    }

    /** Host entry point: the client closes its open screen. */
    public void closeScreen() {
        class_1703 closing = field_7512;
        field_7512 = playerScreenHandler;
        if (closing != playerScreenHandler) closing.onClosed(this);
    }

    // ── tick ──

    @Override
    public void tick() {
        super.tick();
        method_7357().tick();
        field_7512.serverTick(this);
    }

    // ── host entry points: what a client does ──

    /** Left-click (attack) an entity: a player hit with the attack damage attribute; true when it landed. */
    public boolean attackEntity(class_1297 target) {
        return method_6121(method_51469(), target);
    }

    /** Right-click an entity: the entity's interact first, the held item's useOnEntity only when not accepted. */
    public class_1269 interactEntity(class_1297 entity, class_1268 hand) {
        class_1269 result = entity.method_5688(this, hand);
        if (result instanceof class_1269.class_9860) return result;
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && entity instanceof class_1309 living) {
            class_1269 itemResult = stack.method_7909().method_7847(stack, this, living, hand);
            if (itemResult instanceof class_1269.class_9860) return itemResult;
        }
        return result;
    }

    /** Right-click the air with the item in `hand`. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_7357().method_7904(stack)) return class_1269.field_5811;
        return stack.method_7909().method_7836(method_73183(), this, hand);
    }

    /** Right-click face `side` of the block at `pos`: the block's own use first, then the held item's useOnBlock. */
    public class_1269 useItemOnBlock(class_2338 pos, class_2350 side, class_1268 hand) {
        class_1937 world = method_73183();
        class_1799 stack = method_5998(hand);
        // Minecraft takes the hit point from the client; here it is always the clicked face's
        // center.
        class_243 hitPos = new class_243(pos.method_10263() + 0.5 + side.getOffsetX() * 0.5,
                pos.method_10264() + 0.5 + side.getOffsetY() * 0.5,
                pos.method_10260() + 0.5 + side.getOffsetZ() * 0.5);
        class_3965 hit = new class_3965(hitPos, side, pos, false);
        class_2680 state = world.method_8320(pos);
        // Sneaking skips block use here only with both hands full; Minecraft skips it when either
        // hand holds an item.
        boolean handsFull = !method_5998(class_1268.field_5808).method_7960()
                && !method_5998(class_1268.field_5810).method_7960();
        if (!(method_5715() && handsFull)) {
            class_1269 result = state.getBlock().method_55765(stack, state, world, pos, this, hand, hit);
            if (result instanceof class_1269.class_9860) return result;
            if (result instanceof class_1269.PassToDefaultBlockAction && hand == class_1268.field_5808) {
                class_1269 used = state.getBlock().method_55766(state, world, pos, this, hit);
                if (used instanceof class_1269.class_9860) return used;
            }
        }
        if (stack.method_7960() || method_7357().method_7904(stack)) return class_1269.field_5811;
        return stack.method_7909().method_7884(new class_1838(this, hand, hit));
    }

    /** Places the block of the BlockItem in `hand` at `pos` (must be replaceable); false if nothing was placed. */
    public boolean placeBlock(class_2338 pos, class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || !(stack.method_7909() instanceof class_1747 blockItem)) return false;
        class_3218 world = method_51469();
        if (!world.method_8320(pos).method_45474()) return false;
        class_2248 block = blockItem.getBlock();
        // Always the default state; Minecraft's BlockItem asks the block for its placement state,
        // such as facing.
        class_2680 state = block.method_9564();
        if (!world.method_8652(pos, state, 3)) return false;
        if (block instanceof class_2343 provider && world.method_8321(pos) == null) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity != null) world.addBlockEntity(blockEntity);
        }
        class_1799 used = stack.method_7972();
        if (!method_68878()) stack.method_7934(1);
        block.method_9567(world, pos, world.method_8320(pos), this, used);
        return true;
    }

    /** Breaks the block at `pos`: the block's onBreak, removal (state-replaced hooks), then its loot table's drops unless creative. */
    public boolean breakBlock(class_2338 pos) {
        class_3218 world = method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        class_2248 block = state.getBlock();
        block.method_9576(world, pos, state, this);
        if (!world.method_8650(pos, false)) return false;
        // Drops with any tool; Minecraft drops only when the player can harvest the block.
        if (!method_68878()) class_2248.dropStacks(state, world, pos);
        return true;
    }
}
