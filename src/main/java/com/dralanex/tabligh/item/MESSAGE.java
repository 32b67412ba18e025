package com.dralanex.tabligh.item;

/**
 * Plain record for one news or multimedia item. seen is "f" until set to "t".
 */
public class MESSAGE {

    String title;
    String message;
    String img;
    String seen = "f";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }
}
