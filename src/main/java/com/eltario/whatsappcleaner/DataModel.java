package com.eltario.whatsappcleaner;

/**
 * One row of the voice, audio and documents list: a file's name, its display size and the drawable
 * id of its icon.
 */
public class DataModel {
    private final String name;
    private final String size;
    private final int icon;

    public DataModel(String name, String size, int icon) {
        this.name = name;
        this.size = size;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public int getIcon() {
        return icon;
    }
}
