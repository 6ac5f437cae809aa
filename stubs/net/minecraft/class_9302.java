// Stand-in for Minecraft's WrittenBookContentComponent (class_9302): title, author, generation and pages of a written book.
package net.minecraft;

public record class_9302(class_9262<String> comp_2419, String comp_2420, int comp_2421, java.util.List<class_9262<class_2561>> comp_2422, boolean comp_2423) {

    public class_9302 {
        comp_2422 = java.util.List.copyOf(comp_2422);
    }
}
