package com.web.ecard.models;

/**
 * One offer read from the database node "KUNDEAVIS": its image address, name and page address.
 */
public class MatDataModel {
    /**
     * Values are stored as given, with no checks, so any of them may be null.
     */
    String ImageUrl, name, url;

    public MatDataModel(String ImageUrl, String name, String url) {
        this.ImageUrl = ImageUrl;
        this.name = name;
        this.url = url;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
