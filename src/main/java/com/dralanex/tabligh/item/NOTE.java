package com.dralanex.tabligh.item;

/**
 * Plain record for one note. id is 0 until setId runs.
 */
public class NOTE {

    int id;
    String title;
    String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
