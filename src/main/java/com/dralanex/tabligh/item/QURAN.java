/*
 * Holds one Quran entry as five plain strings, which are address, title, tafsir, aye and trans.
 * Each stays null until its setter is called, and nothing checks or parses the values.
 */
package com.dralanex.tabligh.item;

public class QURAN {

   String address;
   String title;
   String tafsir;
   String aye;
   String trans;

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
