// Stand-in for Polymer's EntityAttachment: keeps an ElementHolder at an entity, ticking it every world tick.
package eu.pb4.polymer.virtualentity.api.attachment;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public class EntityAttachment {
    private static final List<EntityAttachment> TICKING = new CopyOnWriteArrayList<>();

    static {
        ServerTickEvents.END_WORLD_TICK.register(EntityAttachment::tickWorld);
    }

    private final ElementHolder holder;
    private final class_1297 entity;
    private boolean destroyed;

    protected EntityAttachment(ElementHolder holder, class_1297 entity) {
        this.holder = holder;
        this.entity = entity;
        holder.setAttachment(this);
    }

    public static EntityAttachment ofTicking(ElementHolder holder, class_1297 entity) {
        EntityAttachment attachment = new EntityAttachment(holder, entity);
        TICKING.add(attachment);
        return attachment;
    }

    /** Host entry: the live ticking attachments placed on {@code entity}. */
    public static List<EntityAttachment> getAttachments(class_1297 entity) {
        return TICKING.stream().filter(a -> a.entity == entity).toList();
    }

    private static void tickWorld(class_3218 world) {
        for (EntityAttachment attachment : TICKING) {
            if (attachment.entity.method_73183() != world) continue;
            if (attachment.entity.method_31481()) {
                attachment.destroy();
            } else {
                attachment.holder.tick();
            }
        }
    }

    public ElementHolder holder() {
        return holder;
    }

    public class_243 getPos() {
        return new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321());
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        TICKING.remove(this);
        holder.destroy();
    }
}
