/*
 * Wraps one raw Map, created empty, marked with @Message for MessagePack serialization. setMap1
 * can replace it with null.
 */
package com.jallerio.bean;

import java.util.HashMap;
import java.util.Map;

import org.msgpack.annotation.Message;

@Message
public class DateType
{
      
    private Map map1 = new HashMap();
    
    public Map getMap1()
    {
        return map1;
    }
    
    public void setMap1(Map map1)
    {
        this.map1 = map1;
    }
}
