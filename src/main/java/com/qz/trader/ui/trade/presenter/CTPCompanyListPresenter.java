package com.qz.trader.ui.trade.presenter;

/**
 * 说明:CTP公司列表
 */
public class CTPCompanyListPresenter {

}
