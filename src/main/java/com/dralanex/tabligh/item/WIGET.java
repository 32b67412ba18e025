package com.dralanex.tabligh.item;

/**
 * Plain record for one widget tile: its id (0 is "add", 1 to 11 the screens), text and icon.
 */
public class WIGET {

    int id;
    String text;
    int icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
