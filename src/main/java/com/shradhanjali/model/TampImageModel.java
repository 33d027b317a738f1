package com.shradhanjali.model;

/**
 * One template picture of the template list, as a drawable resource id.
 */
public class TampImageModel {
    private final int image;

    public TampImageModel(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
