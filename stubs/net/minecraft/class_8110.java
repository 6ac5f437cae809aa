// Stand-in for Minecraft's DamageType (class_8110): a plain in-memory version for this mod's code.
package net.minecraft;

// comp_1242 = message id, used for death messages ("death.attack." + id)
public record class_8110(String comp_1242) {
}
