// Stand-in for sgui's LayerView: where a layer sits in a LayeredGui.
package eu.pb4.sgui.api.gui.layered;

public class LayerView {
    private final Layer layer;
    private int x;
    private int y;

    LayerView(Layer layer, int x, int y) {
        this.layer = layer;
        this.x = x;
        this.y = y;
    }

    public Layer getLayer() {
        return layer;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
