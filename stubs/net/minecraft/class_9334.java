// Stand-in for Minecraft's DataComponentTypes (class_9334): the item data components this mod and the stand-ins use.
package net.minecraft;

/**
 * Defines only seven item components, where Minecraft's DataComponentTypes registers many more.
 */
public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = class_9331.of(class_2960.method_60656("custom_data"));
    public static final class_9331<Integer> MAX_STACK_SIZE = class_9331.of(class_2960.method_60656("max_stack_size"));
    public static final class_9331<class_2561> CUSTOM_NAME = class_9331.of(class_2960.method_60656("custom_name"));
    public static final class_9331<class_2561> field_50239 = class_9331.of(class_2960.method_60656("item_name"));
    public static final class_9331<class_2960> ITEM_MODEL = class_9331.of(class_2960.method_60656("item_model"));
    public static final class_9331<class_9285> field_49636 = class_9331.of(class_2960.method_60656("attribute_modifiers"));
    public static final class_9331<class_9302> field_49606 = class_9331.of(class_2960.method_60656("written_book_content"));

    private class_9334() {
    }
}
