package com.calteto.Swachhh.Retrofit;

/**
 * One newspaper of the newspapers grid, as the web API sends it.
 */
public class NewsPaper {
    /**
     * Gson fills these fields by their JSON key names. Missing keys stay null.
     */
    private String newTitle;
    private String newURL;
    private String newImage;

    public String getNewTitle() {
        return newTitle;
    }

    public String getNewURL() {
        return newURL;
    }

    public String getNewImage() {
        return newImage;
    }
}
