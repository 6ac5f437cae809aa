// Stand-in for Polydex's HoverDisplayBuilder: builds the hover lines shown for a looked-at block.
package eu.pb4.polydex.api.v1.hover;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class HoverDisplayBuilder {
    /** The main line (what the target is). */
    public static final ComponentType INPUT = new ComponentType("input", 0);
    /** The line below it (its state or result). */
    public static final ComponentType OUTPUT = new ComponentType("output", 1);

    private static final Map<class_2248, List<Consumer<HoverDisplayBuilder>>> BY_BLOCK = new ConcurrentHashMap<>();

    private final PolydexTarget target;
    private final Map<ComponentType, class_2561> components = new LinkedHashMap<>();

    private HoverDisplayBuilder(PolydexTarget target) {
        this.target = target;
    }

    public record ComponentType(String name, int order) {
    }

    /** Adds a callback that fills in the hover of every block of {@code block}. */
    public static void register(class_2248 block, Consumer<HoverDisplayBuilder> callback) {
        BY_BLOCK.computeIfAbsent(block, b -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public PolydexTarget getTarget() {
        return target;
    }

    public void setComponent(ComponentType type, class_2561 text) {
        if (text == null) {
            components.remove(type);
        } else {
            components.put(type, text);
        }
    }

    /** The lines, ordered by component type. */
    public List<class_2561> getLines() {
        List<Map.Entry<ComponentType, class_2561>> entries = new ArrayList<>(components.entrySet());
        entries.sort(Comparator.comparingInt(e -> e.getKey().order()));
        return entries.stream().map(Map.Entry::getValue).toList();
    }

    /** Host entry: the hover lines {@code player} sees while looking at the block at {@code pos}. */
    public static List<class_2561> build(class_3222 player, class_3218 world, class_2338 pos) {
        PolydexTarget target = PolydexTarget.ofBlock(player, world, pos);
        HoverDisplayBuilder builder = new HoverDisplayBuilder(target);
        for (Consumer<HoverDisplayBuilder> callback : BY_BLOCK.getOrDefault(target.blockState().getBlock(), List.of())) {
            callback.accept(builder);
        }
        return builder.getLines();
    }
}
