/*
 * Shares one list of DataState entries through a lazily created singleton. The list stays null
 * until a caller sets it, and the getter returns that same list object.
 */
package com.jallerio.bean;

import java.util.List;

public class AgentBean {
    private List<DataState>agentBeanList;
    private static AgentBean agentBean;

    public static AgentBean getInstance() {

        if (agentBean == null) {
            synchronized (AgentBean.class) {
                if (agentBean == null) {
                    agentBean = new AgentBean();
                }
            }
        }
        return agentBean;
    }

    public List<DataState> getAgentBeanList() {
        return agentBeanList;
    }

    public void setAgentBeanList(List<DataState> agentBeanList) {
        this.agentBeanList = agentBeanList;
    }
}
