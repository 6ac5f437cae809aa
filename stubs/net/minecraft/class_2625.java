// Stand-in for Minecraft's SignBlockEntity (class_2625): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();
    private class_8242 backText = new class_8242();

    public class_2625(class_2338 pos, class_2680 state) {
        super(class_2591.SIGN, pos, state);
    }

    // setText: sets the front or back text; true when it changed.
    public boolean method_49840(class_8242 text, boolean front) {
        class_8242 old = front ? frontText : backText;
        if (front) frontText = text;
        else backText = text;
        if (old.equals(text)) return false;
        method_5431();
        return true;
    }

    public class_8242 getFrontText() { return frontText; }

    // The lines are kept as their plain text.
    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        for (int i = 0; i < frontText.lineCount(); i++) view.method_71469("front_text" + i, frontText.getMessage(i).getString());
        for (int i = 0; i < backText.lineCount(); i++) view.method_71469("back_text" + i, backText.getMessage(i).getString());
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        class_8242 front = new class_8242();
        class_8242 back = new class_8242();
        for (int i = 0; i < front.lineCount(); i++) {
            front = front.method_49857(i, class_2561.method_43470(view.method_71428("front_text" + i, "")));
            back = back.method_49857(i, class_2561.method_43470(view.method_71428("back_text" + i, "")));
        }
        frontText = front;
        backText = back;
    }
}
