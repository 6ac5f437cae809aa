// Stand-in for Minecraft's ComponentType (class_9331): the typed key of one item data component.
package net.minecraft;

public interface class_9331<T> {

    class_2960 getId();

    static <T> class_9331<T> of(class_2960 id) {
        return new Simple<>(id);
    }

    final class Simple<T> implements class_9331<T> {
        private final class_2960 id;

        private Simple(class_2960 id) {
            this.id = id;
        }

        @Override
        public class_2960 getId() {
            return id;
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }
}
