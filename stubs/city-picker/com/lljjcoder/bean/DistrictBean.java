/*
 * Stand-in for the outside city-picker library (com.lljjcoder), which no registry here serves:
 * only the members the store forms call, written from those calls.
 */
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
