/*
 * Holds a single string value, read and written through its getter and setter.
 */
package com.rennevia.marathiukhaneapp.modals;

public class ModelObject {
    String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
