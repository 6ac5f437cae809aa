// Stand-in for Polymer's TextDisplayElement: a virtual text display; changes reach viewers when it ticks.
package eu.pb4.polymer.virtualentity.api.elements;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import net.minecraft.class_2561;
import net.minecraft.class_8113;

import org.joml.Vector3f;

public class TextDisplayElement implements VirtualElement {
    private ElementHolder holder;
    private class_2561 text = class_2561.method_43473();
    private class_8113.class_8114 billboardMode = class_8113.class_8114.FIXED;
    private int background = 0x40000000;
    private final Vector3f scale = new Vector3f(1, 1, 1);
    private final Vector3f translation = new Vector3f();
    private boolean dirty = true;
    // What viewers were last sent; only updated by tick().
    private class_2561 sentText;
    private int updatesSent;

    public void setText(class_2561 text) {
        this.text = text;
        dirty = true;
    }

    public void setBillboardMode(class_8113.class_8114 mode) {
        this.billboardMode = mode;
        dirty = true;
    }

    public void setBackground(int argb) {
        this.background = argb;
        dirty = true;
    }

    public void setScale(Vector3f scale) {
        this.scale.set(scale);
        dirty = true;
    }

    public Vector3f getScale() {
        return new Vector3f(scale);
    }

    public void setTranslation(Vector3f translation) {
        this.translation.set(translation);
        dirty = true;
    }

    @Override
    public void setHolder(ElementHolder holder) {
        this.holder = holder;
        dirty = true;
    }

    @Override
    public void tick() {
        // This stub only records the text as sent and counts the update. Polymer's element sends
        // the changed display data to the players watching the holder.
        if (!dirty || holder == null || holder.getAttachment() == null) return;
        sentText = text;
        updatesSent++;
        dirty = false;
    }

    /** The text the viewers currently show (null before the first send). */
    public class_2561 getSentText() {
        return sentText;
    }
}
