package com.lannoto.model.obj;

import java.io.Serializable;

/** One image of a native ad with several images (laid out at the app's size; the size sent is not kept). */
public class LannoToNativeImagesBean implements Serializable {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_width(String image_width) {
    }

    public void setImage_height(String image_height) {
    }
}
