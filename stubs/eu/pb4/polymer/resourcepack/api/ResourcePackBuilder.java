// Stand-in for Polymer's ResourcePackBuilder: the files of the resource pack being built, by path.
package eu.pb4.polymer.resourcepack.api;

public interface ResourcePackBuilder {
    /** Adds or replaces the file at {@code path} (e.g. "assets/mod/textures/item/x.png"). */
    boolean addData(String path, byte[] data);
}
