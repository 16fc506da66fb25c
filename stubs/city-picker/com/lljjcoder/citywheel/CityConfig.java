/*
 * Stand-in for the outside city-picker library (com.lljjcoder), which no registry here serves:
 * only the members the store forms call, written from those calls.
 */
package com.lljjcoder.citywheel;

/**
 * The stand-in has one look, so a config only needs to exist.
 */
public class CityConfig {

    public static class Builder {

        public CityConfig build() {
            return new CityConfig();
        }
    }
}
