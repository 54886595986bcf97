/*
 * Carries a name, a string list and a string-to-string map as public fields, marked with
 * MessagePack's @Message, which packs fields in declaration order, so reordering them changes the
 * packed layout.
 */
package com.jallerio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.annotation.Message;

@Message
public class MdLoginEntity implements Serializable {
    public String a_name;
    /**
     * Both collections start empty rather than null, but the setters accept null.
     */
    public List<String> b_list = new ArrayList<>();
    public Map<String, String> c_map = new HashMap<>();

    public String getA_name() {
        return a_name;
    }

    public void setA_name(String a_name) {
        this.a_name = a_name;
    }

    public List<String> getB_list() {
        return b_list;
    }

    public void setB_list(List<String> b_list) {
        this.b_list = b_list;
    }

    public Map<String, String> getC_map() {
        return c_map;
    }

    public void setC_map(Map<String, String> c_map) {
        this.c_map = c_map;
    }
}
