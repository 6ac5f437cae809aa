// Stand-in for Minecraft's PlayerEntity (class_1657): a plain in-memory version for this mod's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    protected final GameProfile gameProfile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1796 itemCooldownManager = new class_1796();
    /** playerScreenHandler: the player's own inventory screen. */
    public final class_1703 playerScreenHandler = new class_1703(null, 0);
    /** currentScreenHandler: the open screen, or playerScreenHandler when none is open. */
    public class_1703 field_7512 = playerScreenHandler;
    // what the client was shown, readable by tests
    protected final List<class_2561> chatMessages = new ArrayList<>();
    protected final List<class_2561> actionBarMessages = new ArrayList<>();
    protected final List<class_2561> allMessages = new ArrayList<>();

    protected class_1657(class_1299<? extends class_1309> type, class_1937 world, GameProfile profile) {
        super(type, world);
        this.gameProfile = profile;
    }

    /** Default attributes of a player (the PLAYER entity type's). */
    public static class_5132.class_5133 createPlayerAttributes() {
        // The game's player also has luck and interaction-range attributes.
        return class_5132.builder()
                .method_26868(class_5134.field_23716, 20.0)   // max health
                .method_26868(class_5134.field_23719, 0.1)    // movement speed
                .method_26868(class_5134.field_23721, 1.0)    // attack damage
                .method_26868(class_5134.ATTACK_SPEED, 4.0)    // attack speed
                .method_26868(class_5134.field_23724, 0.0)    // armor
                .method_26868(class_5134.ARMOR_TOUGHNESS, 0.0)    // armor toughness
                .method_26868(class_5134.KNOCKBACK_RESISTANCE, 0.0);   // knockback resistance
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return gameProfile;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    /** getItemCooldownManager */
    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    /** Creative check used before consuming items and dropping block loot. */
    public boolean method_68878() {
        return abilities.field_7477;
    }

    /** sendMessage: overlay true = action bar, false = chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBarMessages : chatMessages).add(message);
        allMessages.add(message);
    }

    /** dropItem: throws the stack out from the player's eyes as an item entity. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1937 world = method_73183();
        // retainOwnership is ignored and the pickup delay stays 10; the game sets 40 and the
        // thrower.
        class_1542 item = new class_1542(world, method_23317(), method_23318() + 1.32, method_23321(), stack);
        world.method_8649(item);
        return item;
    }

    /** getName: the profile name. */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(gameProfile.name());
    }

    // Hands and armor are slots of the inventory.

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return class_1661.slotOf(slot, 0) < 0 ? super.method_6118(slot) : inventory.getEquipped(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (class_1661.slotOf(slot, 0) < 0) super.method_5673(slot, stack);
        else inventory.setEquipped(slot, stack);
    }


    // ── readable messages ──

    public List<class_2561> getActionBarMessages() {
        return List.copyOf(actionBarMessages);
    }

    /** Every chat and action-bar message as plain text, in the order they were sent. */
    public List<String> getMessageStrings() {
        return allMessages.stream().map(class_2561::getString).toList();
    }
}
