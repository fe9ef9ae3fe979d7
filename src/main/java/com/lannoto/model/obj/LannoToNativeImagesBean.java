package com.lannoto.model.obj;

import java.io.Serializable;

/** One image of a native ad with several images (size as the server sends it, may be null). */
public class LannoToNativeImagesBean implements Serializable {

    private String image_url;
    private String image_width;
    private String image_height;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }
}
