/*
 * Pairs a local id string with a state string; AgentBean keeps a list of these. Neither field is
 * checked or limited to set values.
 */
package com.jallerio.bean;

public class DataState {
    private String local_id;
    private String state;

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
