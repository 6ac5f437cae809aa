// Stand-in for Polymer's VirtualElement: a client-only display piece held by an ElementHolder.
package eu.pb4.polymer.virtualentity.api.elements;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

public interface VirtualElement {
    void setHolder(ElementHolder holder);

    /** Sends what changed since the last tick to the holder's viewers. */
    void tick();
}
