/*
 * Declares only a public constructor that takes a list of OHLCEntity values.
 */
package com.jallerio.bean;

import java.util.List;

public class RSIEntity {


    public RSIEntity(List<OHLCEntity> OHLCData) {
    }

}
