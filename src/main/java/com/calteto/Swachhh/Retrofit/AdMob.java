package com.calteto.Swachhh.Retrofit;

/**
 * One ad of the home slider, as the web API sends it.
 */
public class AdMob {
    /**
     * Gson fills these fields by their names from the JSON keys. A key the answer lacks stays
     * null.
     */
    private String title;
    private String description;
    private String images;
    private String adLink;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }

    public String getAdLink() {
        return adLink;
    }
}
