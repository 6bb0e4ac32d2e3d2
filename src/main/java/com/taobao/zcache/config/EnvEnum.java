/*
 * Lists three deployment environments, each pairing a numeric key with a short string value. Both
 * fields are public and can be changed through setters.
 */
package com.taobao.zcache.config;

public enum EnvEnum {

    ONLINE(0, "m"),
    PRE(1, "wapa"),
    DAILY(2, "waptest"),;

    /**
     * environment key
     */
    public int key;

    public final int getKey(){
        return this.key;
    }

    public final void setKey(int key){
        this.key = key;
    }

    /**
     * environment value
     */
    public String value;

    public final String getValue(){
        return this.value;
    }

    public final void setValue(String value){
        this.value = value;
    }


    /**
     * Both fields are set through the public setters.
     */
    EnvEnum(int key, String value){
        setKey(key);
        setValue(value);
    }


}
