/*
 * Plain holder for five strings, title, address, aye, trans and tafsir, exposed through getters
 * and setters that store and return values unchanged, so unset fields read as null.
 */
package com.evtanex.dralanex.item;

public class QURAN {

    /**
     * Package-private, so code in this package can bypass the setters.
     */
    String title,address,aye,trans,tafsir;

    public String getTrans() {
        return trans;
    }

    public String getTafsir() {
        return tafsir;
    }

    public String getAye() {
        return aye;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public void setTafsir(String tafsir) {
        this.tafsir = tafsir;
    }

    public void setAye(String aye) {
        this.aye = aye;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
