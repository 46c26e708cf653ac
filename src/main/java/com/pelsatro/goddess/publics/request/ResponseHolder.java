/*
 * Mutable holder for two integers and a text, with plain getters and setters; unset fields stay 0
 * and null.
 */
package com.pelsatro.goddess.publics.request;

public class ResponseHolder {
    private int second;
    private int first;
    private String text;

    // Getter 方法
    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
