/*
 * Groups three public, mutable strings. There is no equals or hashCode, so comparison is by
 * identity.
 */
package com.lanvemex.contact2;

/**
 * 三个字符串的组合, 不支持序列化
 */
public class StringTriple {
    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
