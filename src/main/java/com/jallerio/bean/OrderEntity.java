/*
 * Carries a name, a DateType value and a map as public fields, marked with msgpack's @Message so
 * those fields are serialized in declaration order.
 */
package com.jallerio.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.msgpack.annotation.Message;

@Message
public class OrderEntity implements Serializable {
    public String a_name;
    public DateType b_dateType;
    /**
     * Raw Map, so keys and values are unchecked; starts empty rather than null unless setC_map
     * replaces it.
     */
    public Map c_map = new HashMap();

    public String getA_name() {
        return a_name;
    }

    public void setA_name(String a_name) {
        this.a_name = a_name;
    }

    public DateType getB_dateType() {
        return b_dateType;
    }

    public void setB_dateType(DateType b_dateType) {
        this.b_dateType = b_dateType;
    }

    public Map getC_map() {
        return c_map;
    }

    public void setC_map(Map c_map) {
        this.c_map = c_map;
    }
}
