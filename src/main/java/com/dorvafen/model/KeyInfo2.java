/*
 * Holds the three strings of one key component, its name, check code and value, with plain getters
 * and setters that store what they are given.
 */
package com.dorvafen.model;

public class KeyInfo2 {

    private String name; // 密钥组件名称。
    private String code; // 密钥组件校验码。
    private String value; // 密钥组件值。

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
