/*
 * Holds three public, mutable string fields; both constructors are private, and the two-argument
 * one leaves third null.
 */
package com.common.gamesdk;

public final class StringTriple {
    public String first;
    public String second;
    public String third;

    private StringTriple(String first, String second) {
        this.first = first;
        this.second = second;
    }

    private StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
