/*
 * Creates and registers the battle_fox entity type in the obtevan namespace. register then
 * attaches the default attributes from ObteVan and passes the type to Polymer.
 */
package com.obtevan.entity;

import com.obtevan.ObteVanMod;

import eu.pb4.polymer.core.api.entity.PolymerEntityUtils;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModEntities {
    /**
     * The registration runs in the static initializer when the class first loads. The same
     * obtevan:battle_fox id serves as both the registry name and the key given to method_5905.
     */
    public static final class_1299<ObteVan> BATTLE_FOX = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("obtevan", "battle_fox"),
            class_1299.class_1300.method_5903(ObteVan::new, class_1311.field_6294)
                    .method_17687(0.6f, 0.7f)
                    .method_27299(8)
                    .method_5905(class_5321.method_29179(class_7924.field_41266,
                            class_2960.method_60655("obtevan", "battle_fox")))
    );

    public static void register() {
        // Calling register forces the class to load, so BATTLE_FOX already exists before its
        // attributes are registered.
        FabricDefaultAttributeRegistry.register(BATTLE_FOX, ObteVan.createObteVanAttributes());
        PolymerEntityUtils.registerType(BATTLE_FOX);
        ObteVanMod.LOGGER.info("Registered Battle Fox entity type.");
    }
}
