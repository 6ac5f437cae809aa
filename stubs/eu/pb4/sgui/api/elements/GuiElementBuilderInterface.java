// Stand-in for sgui's GuiElementBuilderInterface: anything that builds a gui element.
package eu.pb4.sgui.api.elements;

public interface GuiElementBuilderInterface<T extends GuiElementBuilderInterface<T>> {
    GuiElementInterface build();
}
