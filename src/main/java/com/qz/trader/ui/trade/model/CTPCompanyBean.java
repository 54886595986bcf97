/*
 * Declares five private String fields and no accessors, so only reflective code can reach them.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

public class CTPCompanyBean extends BaseModel {

    private String reqUrl;
    private String subUrl;
    private String name;
    private String id;
    private String account;

}
