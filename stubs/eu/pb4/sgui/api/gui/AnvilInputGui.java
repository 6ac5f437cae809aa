// Stand-in for sgui's AnvilInputGui: an anvil screen whose rename field the client types into.
package eu.pb4.sgui.api.gui;

import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class AnvilInputGui extends SimpleGui {
    private String defaultInput = "";
    private String input = "";

    public AnvilInputGui(class_3222 player, boolean manipulatePlayerSlots) {
        super(class_3917.ANVIL, player, manipulatePlayerSlots);
    }

    /** The text the field starts with when the screen opens. */
    public void setDefaultInputValue(String value) {
        this.defaultInput = value == null ? "" : value;
        this.input = this.defaultInput;
    }

    public String getInput() {
        return input;
    }

    @Override
    public boolean open() {
        boolean wasOpen = isOpen();
        boolean opened = super.open();
        if (opened && !wasOpen) input = defaultInput;
        return opened;
    }

    /** Host entry point: the client's text field now reads `text` (sent on every keystroke). */
    public void typeInput(String text) {
        if (!isOpen()) return;
        String value = text == null ? "" : text;
        // an anvil name field holds at most 50 characters
        if (value.length() > 50) value = value.substring(0, 50);
        this.input = value;
        onInput(value);
    }

    /** Called whenever the typed text changes. */
    public void onInput(String input) {
    }
}
