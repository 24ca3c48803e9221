package com.belsatra.igolf.Bean;

/**
 * Bare reply of the picture upload //wx2/FileUpload (postHeadToServer): where the file was
 * stored. The three values are passed on to u_update_header / u_update_backdrop.
 */
public class HeaderBean {

    private String path;
    private String name;
    private String size;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }
}
