// Stand-in for Polymer's ElementHolder: a group of virtual elements placed by an attachment.
package eu.pb4.polymer.virtualentity.api;

import eu.pb4.polymer.virtualentity.api.attachment.EntityAttachment;
import eu.pb4.polymer.virtualentity.api.elements.VirtualElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_243;

public class ElementHolder {
    private final List<VirtualElement> elements = new ArrayList<>();
    private EntityAttachment attachment;

    public boolean addElement(VirtualElement element) {
        if (elements.contains(element)) return false;
        elements.add(element);
        element.setHolder(this);
        return true;
    }

    public List<VirtualElement> getElements() {
        return Collections.unmodifiableList(elements);
    }

    public void setAttachment(EntityAttachment attachment) {
        this.attachment = attachment;
    }

    public EntityAttachment getAttachment() {
        return attachment;
    }

    /** Where the elements are shown: the attachment's position, or null while unattached. */
    public class_243 getPos() {
        return attachment == null ? null : attachment.getPos();
    }

    public void tick() {
        for (VirtualElement element : List.copyOf(elements)) {
            element.tick();
        }
    }

    public void destroy() {
        if (attachment != null) {
            EntityAttachment old = attachment;
            attachment = null;
            old.destroy();
        }
    }
}
