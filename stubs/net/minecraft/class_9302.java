// Stand-in for Minecraft's WrittenBookContentComponent (class_9302): title, author, generation and pages of a written book.
package net.minecraft;

public record class_9302(class_9262<String> title, String author, int generation, java.util.List<class_9262<class_2561>> pages, boolean resolved) {

    public class_9302 {
        pages = java.util.List.copyOf(pages);
    }
}
