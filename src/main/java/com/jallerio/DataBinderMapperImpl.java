/*
 * Maps layout resource ids and view tags to the data binding class for each of 67 layouts. A
 * static table turns every R.layout id into a dense internal number from 1 to 67. getDataBinder
 * looks that number up, requires the root view to carry a tag, and hands off by blocks of 50 to
 * one of two switch methods; each case compares the tag with one exact string before building the
 * matching binding class. getLayoutId goes the other way, from tag string to R.layout id, through
 * a map built on first use, and convertBrIdToString turns a property id into its name.
 * collectDependencies lists one more mapper from the data binding base adapters library.
 */
package com.jallerio;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.jallerio.databinding.ActivityAllOpenAccountBindingImpl;
import com.jallerio.databinding.ActivityBanktransferBindingImpl;
import com.jallerio.databinding.ActivityEditUserinfoBindingImpl;
import com.jallerio.databinding.ActivityFeedbackBindingImpl;
import com.jallerio.databinding.ActivityFocusNewsBindingImpl;
import com.jallerio.databinding.ActivityFundsDetailBindingImpl;
import com.jallerio.databinding.ActivityInstrumentDetailBindingImpl;
import com.jallerio.databinding.ActivityLoginBindingImpl;
import com.jallerio.databinding.ActivityMainBindingImpl;
import com.jallerio.databinding.ActivityModifyPasswordBindingImpl;
import com.jallerio.databinding.ActivityNewBanktransferBindingImpl;
import com.jallerio.databinding.ActivityNewsDetailBindingImpl;
import com.jallerio.databinding.ActivityPdfDetailBindingImpl;
import com.jallerio.databinding.ActivityQuoSearchBindingImpl;
import com.jallerio.databinding.ActivityRegisterBindingImpl;
import com.jallerio.databinding.ActivitySelectExchangeBindingImpl;
import com.jallerio.databinding.ActivityTradeBillBindingImpl;
import com.jallerio.databinding.ActivityTradeLoginBindingImpl;
import com.jallerio.databinding.ActivityTradeMarginMonitorCenterBindingImpl;
import com.jallerio.databinding.ActivityTradePasswordBindingImpl;
import com.jallerio.databinding.ActivityWebBindingImpl;
import com.jallerio.databinding.ActivityZhikaBindingImpl;
import com.jallerio.databinding.DialogAuthorizeBindingImpl;
import com.jallerio.databinding.DialogBillComfirmationBindingImpl;
import com.jallerio.databinding.DialogMarginMonitorcenterBindingImpl;
import com.jallerio.databinding.DialogModifyPriceBindingImpl;
import com.jallerio.databinding.DialogTradeQueryBankBalanceBindingImpl;
import com.jallerio.databinding.DialogTradeTransferAccountsBindingImpl;
import com.jallerio.databinding.FragmentExchangeListBindingImpl;
import com.jallerio.databinding.FragmentHangqingBindingImpl;
import com.jallerio.databinding.FragmentHomeBindingImpl;
import com.jallerio.databinding.FragmentKlineChartBindingImpl;
import com.jallerio.databinding.FragmentMinuteChartBindingImpl;
import com.jallerio.databinding.FragmentNewsListBindingImpl;
import com.jallerio.databinding.FragmentPanhouBindingImpl;
import com.jallerio.databinding.FragmentPankouTradeDetailBindingImpl;
import com.jallerio.databinding.FragmentQiquanBindingImpl;
import com.jallerio.databinding.FragmentTradeBindingImpl;
import com.jallerio.databinding.FragmentUsercenterBindingImpl;
import com.jallerio.databinding.HomeItemTextlabelBindingImpl;
import com.jallerio.databinding.ItemCompanysBindingImpl;
import com.jallerio.databinding.ItemCtpCompanyBindingImpl;
import com.jallerio.databinding.ItemExchangeBindingImpl;
import com.jallerio.databinding.ItemHangqingBindingImpl;
import com.jallerio.databinding.ItemOpenCompanyBindingImpl;
import com.jallerio.databinding.ItemPankouValueBindingImpl;
import com.jallerio.databinding.ItemPopmenuCtaBindingImpl;
import com.jallerio.databinding.ItemQuoSearchBindingImpl;
import com.jallerio.databinding.ItemTradeAllcompletedValueBindingImpl;
import com.jallerio.databinding.ItemTradeEntrustValueBindingImpl;
import com.jallerio.databinding.ItemTradeFundsBindingImpl;
import com.jallerio.databinding.ItemTradeMainMenuBindingImpl;
import com.jallerio.databinding.ItemTradeOpeninterestValueBindingImpl;
import com.jallerio.databinding.ItemTradeTransferRecordValueBindingImpl;
import com.jallerio.databinding.ItemTradeWorkingordersValueBindingImpl;
import com.jallerio.databinding.ItemZhikaBindingImpl;
import com.jallerio.databinding.LayoutPankouDetailBindingImpl;
import com.jallerio.databinding.LayoutPriceBottomBindingImpl;
import com.jallerio.databinding.LayoutTradeDataBindingImpl;
import com.jallerio.databinding.LayoutTradeDataSBindingImpl;
import com.jallerio.databinding.LayoutTradeToastBindingImpl;
import com.jallerio.databinding.NewsItemRibaoBindingImpl;
import com.jallerio.databinding.PankouItemTradeValueBindingImpl;
import com.jallerio.databinding.TitleToolbarBindingImpl;
import com.jallerio.databinding.WindowHandcountKeyboardBindingImpl;
import com.jallerio.databinding.WindowPricekeyboardBindingImpl;
import com.jallerio.databinding.WindowSelfInstrumentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. Its three tables are static and, in this code, filled only inside
 * static initialisers, so every instance answers the same way. Each layout appears in four places
 * that must agree: a LAYOUT_ constant, an entry in INTERNAL_LAYOUT_ID_LOOKUP, a case in one of the
 * two switch methods, and a tag key in InnerLayoutIdLookup. Leaving one out makes that layout
 * resolve to null, throw on its tag, or report 0 from getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids are dense and start at 1, not 0, because SparseIntArray.get returns 0 for a
   * missing key, and getDataBinder treats 0 as "not a layout of this mapper". The value also picks
   * the switch method: ids 1 to 50 go to internalGetViewDataBinding0 and ids 51 to 67 go to
   * internalGetViewDataBinding1. Renumbering a constant can therefore send its case to the wrong
   * method, where it would match nothing.
   */
  private static final int LAYOUT_ACTIVITYALLOPENACCOUNT = 1;

  private static final int LAYOUT_ACTIVITYBANKTRANSFER = 2;

  private static final int LAYOUT_ACTIVITYEDITUSERINFO = 3;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 4;

  private static final int LAYOUT_ACTIVITYFOCUSNEWS = 5;

  private static final int LAYOUT_ACTIVITYFUNDSDETAIL = 6;

  private static final int LAYOUT_ACTIVITYINSTRUMENTDETAIL = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYMODIFYPASSWORD = 10;

  private static final int LAYOUT_ACTIVITYNEWBANKTRANSFER = 11;

  private static final int LAYOUT_ACTIVITYNEWSDETAIL = 12;

  private static final int LAYOUT_ACTIVITYPDFDETAIL = 13;

  private static final int LAYOUT_ACTIVITYQUOSEARCH = 14;

  private static final int LAYOUT_ACTIVITYREGISTER = 15;

  private static final int LAYOUT_ACTIVITYSELECTEXCHANGE = 16;

  private static final int LAYOUT_ACTIVITYTRADEBILL = 17;

  private static final int LAYOUT_ACTIVITYTRADELOGIN = 18;

  private static final int LAYOUT_ACTIVITYTRADEMARGINMONITORCENTER = 19;

  private static final int LAYOUT_ACTIVITYTRADEPASSWORD = 20;

  private static final int LAYOUT_ACTIVITYWEB = 21;

  private static final int LAYOUT_ACTIVITYZHIKA = 22;

  private static final int LAYOUT_DIALOGAUTHORIZE = 23;

  private static final int LAYOUT_DIALOGBILLCOMFIRMATION = 24;

  private static final int LAYOUT_DIALOGMARGINMONITORCENTER = 25;

  private static final int LAYOUT_DIALOGMODIFYPRICE = 26;

  private static final int LAYOUT_DIALOGTRADEQUERYBANKBALANCE = 27;

  private static final int LAYOUT_DIALOGTRADETRANSFERACCOUNTS = 28;

  private static final int LAYOUT_FRAGMENTEXCHANGELIST = 29;

  private static final int LAYOUT_FRAGMENTHANGQING = 30;

  private static final int LAYOUT_FRAGMENTHOME = 31;

  private static final int LAYOUT_FRAGMENTKLINECHART = 32;

  private static final int LAYOUT_FRAGMENTMINUTECHART = 33;

  private static final int LAYOUT_FRAGMENTNEWSLIST = 34;

  private static final int LAYOUT_FRAGMENTPANHOU = 35;

  private static final int LAYOUT_FRAGMENTPANKOUTRADEDETAIL = 36;

  private static final int LAYOUT_FRAGMENTQIQUAN = 37;

  private static final int LAYOUT_FRAGMENTTRADE = 38;

  private static final int LAYOUT_FRAGMENTUSERCENTER = 39;

  private static final int LAYOUT_HOMEITEMTEXTLABEL = 40;

  private static final int LAYOUT_ITEMCOMPANYS = 41;

  private static final int LAYOUT_ITEMCTPCOMPANY = 42;

  private static final int LAYOUT_ITEMEXCHANGE = 43;

  private static final int LAYOUT_ITEMHANGQING = 44;

  private static final int LAYOUT_ITEMOPENCOMPANY = 45;

  private static final int LAYOUT_ITEMPANKOUVALUE = 46;

  private static final int LAYOUT_ITEMPOPMENUCTA = 47;

  private static final int LAYOUT_ITEMQUOSEARCH = 48;

  private static final int LAYOUT_ITEMTRADEALLCOMPLETEDVALUE = 49;

  /**
   * Id 50 is the last one in the first block: (50 - 1) / 50 = 0, so its case has to live in
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ITEMTRADEENTRUSTVALUE = 50;

  /**
   * Id 51 opens the second block: (51 - 1) / 50 = 1, so this constant and every later one is
   * handled by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMTRADEFUNDS = 51;

  private static final int LAYOUT_ITEMTRADEMAINMENU = 52;

  private static final int LAYOUT_ITEMTRADEOPENINTERESTVALUE = 53;

  private static final int LAYOUT_ITEMTRADETRANSFERRECORDVALUE = 54;

  private static final int LAYOUT_ITEMTRADEWORKINGORDERSVALUE = 55;

  private static final int LAYOUT_ITEMZHIKA = 56;

  private static final int LAYOUT_LAYOUTPANKOUDETAIL = 57;

  private static final int LAYOUT_LAYOUTPRICEBOTTOM = 58;

  private static final int LAYOUT_LAYOUTTRADEDATA = 59;

  /**
   * Stands for layout_trade_data_s, a separate layout from LAYOUT_LAYOUTTRADEDATA with its own tag
   * string and its own binding class; only the trailing S in the constant name tells them apart.
   */
  private static final int LAYOUT_LAYOUTTRADEDATAS = 60;

  private static final int LAYOUT_LAYOUTTRADETOAST = 61;

  private static final int LAYOUT_NEWSITEMRIBAO = 62;

  private static final int LAYOUT_PANKOUITEMTRADEVALUE = 63;

  private static final int LAYOUT_TITLETOOLBAR = 64;

  private static final int LAYOUT_WINDOWHANDCOUNTKEYBOARD = 65;

  private static final int LAYOUT_WINDOWPRICEKEYBOARD = 66;

  /**
   * 67 is the highest id and equals the number of layouts; both INTERNAL_LAYOUT_ID_LOOKUP and
   * InnerLayoutIdLookup.sKeys are sized to it.
   */
  private static final int LAYOUT_WINDOWSELFINSTRUMENT = 67;

  /**
   * Translates an R.layout resource id, which is a large and arbitrary int, into the small
   * internal id the switches use. SparseIntArray keeps the ints unboxed and answers get with 0 for
   * an unknown key, which is the sentinel getDataBinder checks. The initial capacity of 67 fits
   * every entry put below, so the static block never has to grow the array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(67);

  static {
    // Runs once when the class is initialised, before any method can read the table. The order of
    // the puts does not affect lookups, because entries are keyed by resource id. What matters is
    // that each resource id is paired with the constant whose case checks the matching tag string
    // and builds the matching binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_all_open_account, LAYOUT_ACTIVITYALLOPENACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_banktransfer, LAYOUT_ACTIVITYBANKTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_edit_userinfo, LAYOUT_ACTIVITYEDITUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_focus_news, LAYOUT_ACTIVITYFOCUSNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_funds_detail, LAYOUT_ACTIVITYFUNDSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_instrument_detail, LAYOUT_ACTIVITYINSTRUMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_modify_password, LAYOUT_ACTIVITYMODIFYPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_new_banktransfer, LAYOUT_ACTIVITYNEWBANKTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_pdf_detail, LAYOUT_ACTIVITYPDFDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_quo_search, LAYOUT_ACTIVITYQUOSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_select_exchange, LAYOUT_ACTIVITYSELECTEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_trade_bill, LAYOUT_ACTIVITYTRADEBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_trade_login, LAYOUT_ACTIVITYTRADELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_trade_margin_monitor_center, LAYOUT_ACTIVITYTRADEMARGINMONITORCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_trade_password, LAYOUT_ACTIVITYTRADEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.activity_zhika, LAYOUT_ACTIVITYZHIKA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.dialog_authorize, LAYOUT_DIALOGAUTHORIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.dialog_bill_comfirmation, LAYOUT_DIALOGBILLCOMFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.dialog_margin_monitorcenter, LAYOUT_DIALOGMARGINMONITORCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.dialog_modify_price, LAYOUT_DIALOGMODIFYPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.dialog_trade_query_bank_balance, LAYOUT_DIALOGTRADEQUERYBANKBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.dialog_trade_transfer_accounts, LAYOUT_DIALOGTRADETRANSFERACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_exchange_list, LAYOUT_FRAGMENTEXCHANGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_hangqing, LAYOUT_FRAGMENTHANGQING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_kline_chart, LAYOUT_FRAGMENTKLINECHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_minute_chart, LAYOUT_FRAGMENTMINUTECHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_news_list, LAYOUT_FRAGMENTNEWSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_panhou, LAYOUT_FRAGMENTPANHOU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_pankou_trade_detail, LAYOUT_FRAGMENTPANKOUTRADEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_qiquan, LAYOUT_FRAGMENTQIQUAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_trade, LAYOUT_FRAGMENTTRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.fragment_usercenter, LAYOUT_FRAGMENTUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.home_item_textlabel, LAYOUT_HOMEITEMTEXTLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_companys, LAYOUT_ITEMCOMPANYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_ctp_company, LAYOUT_ITEMCTPCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_exchange, LAYOUT_ITEMEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_hangqing, LAYOUT_ITEMHANGQING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_open_company, LAYOUT_ITEMOPENCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_pankou_value, LAYOUT_ITEMPANKOUVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_popmenu_cta, LAYOUT_ITEMPOPMENUCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_quo_search, LAYOUT_ITEMQUOSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_trade_allcompleted_value, LAYOUT_ITEMTRADEALLCOMPLETEDVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_trade_entrust_value, LAYOUT_ITEMTRADEENTRUSTVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_trade_funds, LAYOUT_ITEMTRADEFUNDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_trade_main_menu, LAYOUT_ITEMTRADEMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_trade_openinterest_value, LAYOUT_ITEMTRADEOPENINTERESTVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_trade_transfer_record_value, LAYOUT_ITEMTRADETRANSFERRECORDVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_trade_workingorders_value, LAYOUT_ITEMTRADEWORKINGORDERSVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.item_zhika, LAYOUT_ITEMZHIKA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.layout_pankou_detail, LAYOUT_LAYOUTPANKOUDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.layout_price_bottom, LAYOUT_LAYOUTPRICEBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.layout_trade_data, LAYOUT_LAYOUTTRADEDATA);
    // layout_trade_data and layout_trade_data_s are two resource ids mapped to 59 and 60. Swapping
    // their constants would send each view to the other layout's tag check and make it throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.layout_trade_data_s, LAYOUT_LAYOUTTRADEDATAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.layout_trade_toast, LAYOUT_LAYOUTTRADETOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.news_item_ribao, LAYOUT_NEWSITEMRIBAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.pankou_item_trade_value, LAYOUT_PANKOUITEMTRADEVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.title_toolbar, LAYOUT_TITLETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.window_handcount_keyboard, LAYOUT_WINDOWHANDCOUNTKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.window_pricekeyboard, LAYOUT_WINDOWPRICEKEYBOARD);
    // After this last put the table holds exactly 67 entries, one for each constant from 1 to 67,
    // and no two resource ids share an internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jallerio.R.layout.window_self_instrument, LAYOUT_WINDOWSELFINSTRUMENT);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case compares the root view's tag with the
   * one exact string for its layout. On a match it constructs that layout's binding class from
   * component and view; any other tag value throws IllegalArgumentException. For example, internal
   * id 8 with tag "layout/activity_login_0" returns a new ActivityLoginBindingImpl, while the same
   * id with "layout/activity_main_0" throws. Every call constructs a fresh binding object, and
   * nothing is cached here.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Cases are keyed by the LAYOUT_ constants, so only ids 1 to 50 match. The caller has already
    // made sure the tag is non-null; calling equals on the string literal would return false
    // rather than fail even if it were null.
    switch(internalId) {
      // Every case below follows this shape. The equality test is exact and case-sensitive, so a
      // view inflated from a different layout, or one whose tag was changed at runtime, reaches
      // the throw instead of being bound to the wrong class.
      case  LAYOUT_ACTIVITYALLOPENACCOUNT: {
        if ("layout/activity_all_open_account_0".equals(tag)) {
          return new ActivityAllOpenAccountBindingImpl(component, view);
        }
        // The message joins the received tag by string concatenation, so the exception text shows
        // whatever value, and therefore which layout, the view actually carried.
        throw new IllegalArgumentException("The tag for activity_all_open_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBANKTRANSFER: {
        if ("layout/activity_banktransfer_0".equals(tag)) {
          return new ActivityBanktransferBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_banktransfer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITUSERINFO: {
        if ("layout/activity_edit_userinfo_0".equals(tag)) {
          return new ActivityEditUserinfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_userinfo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feedback_0".equals(tag)) {
          return new ActivityFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFOCUSNEWS: {
        if ("layout/activity_focus_news_0".equals(tag)) {
          return new ActivityFocusNewsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_focus_news is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFUNDSDETAIL: {
        if ("layout/activity_funds_detail_0".equals(tag)) {
          return new ActivityFundsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_funds_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINSTRUMENTDETAIL: {
        if ("layout/activity_instrument_detail_0".equals(tag)) {
          return new ActivityInstrumentDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_instrument_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMODIFYPASSWORD: {
        if ("layout/activity_modify_password_0".equals(tag)) {
          return new ActivityModifyPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWBANKTRANSFER: {
        if ("layout/activity_new_banktransfer_0".equals(tag)) {
          return new ActivityNewBanktransferBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_banktransfer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWSDETAIL: {
        if ("layout/activity_news_detail_0".equals(tag)) {
          return new ActivityNewsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_news_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPDFDETAIL: {
        if ("layout/activity_pdf_detail_0".equals(tag)) {
          return new ActivityPdfDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pdf_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUOSEARCH: {
        if ("layout/activity_quo_search_0".equals(tag)) {
          return new ActivityQuoSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quo_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTEXCHANGE: {
        if ("layout/activity_select_exchange_0".equals(tag)) {
          return new ActivitySelectExchangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_exchange is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRADEBILL: {
        if ("layout/activity_trade_bill_0".equals(tag)) {
          return new ActivityTradeBillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trade_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRADELOGIN: {
        if ("layout/activity_trade_login_0".equals(tag)) {
          return new ActivityTradeLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trade_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRADEMARGINMONITORCENTER: {
        if ("layout/activity_trade_margin_monitor_center_0".equals(tag)) {
          return new ActivityTradeMarginMonitorCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trade_margin_monitor_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRADEPASSWORD: {
        if ("layout/activity_trade_password_0".equals(tag)) {
          return new ActivityTradePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trade_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYZHIKA: {
        if ("layout/activity_zhika_0".equals(tag)) {
          return new ActivityZhikaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zhika is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUTHORIZE: {
        if ("layout/dialog_authorize_0".equals(tag)) {
          return new DialogAuthorizeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_authorize is invalid. Received: " + tag);
      }
      // The tag string, the resource name and the class name all use the spelling comfirmation.
      // All three have to stay identical, or the check fails for every view of this layout.
      case  LAYOUT_DIALOGBILLCOMFIRMATION: {
        if ("layout/dialog_bill_comfirmation_0".equals(tag)) {
          return new DialogBillComfirmationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bill_comfirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMARGINMONITORCENTER: {
        if ("layout/dialog_margin_monitorcenter_0".equals(tag)) {
          return new DialogMarginMonitorcenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_margin_monitorcenter is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMODIFYPRICE: {
        if ("layout/dialog_modify_price_0".equals(tag)) {
          return new DialogModifyPriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_modify_price is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTRADEQUERYBANKBALANCE: {
        if ("layout/dialog_trade_query_bank_balance_0".equals(tag)) {
          return new DialogTradeQueryBankBalanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_trade_query_bank_balance is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTRADETRANSFERACCOUNTS: {
        if ("layout/dialog_trade_transfer_accounts_0".equals(tag)) {
          return new DialogTradeTransferAccountsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_trade_transfer_accounts is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEXCHANGELIST: {
        if ("layout/fragment_exchange_list_0".equals(tag)) {
          return new FragmentExchangeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_exchange_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHANGQING: {
        if ("layout/fragment_hangqing_0".equals(tag)) {
          return new FragmentHangqingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hangqing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKLINECHART: {
        if ("layout/fragment_kline_chart_0".equals(tag)) {
          return new FragmentKlineChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kline_chart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINUTECHART: {
        if ("layout/fragment_minute_chart_0".equals(tag)) {
          return new FragmentMinuteChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_minute_chart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSLIST: {
        if ("layout/fragment_news_list_0".equals(tag)) {
          return new FragmentNewsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPANHOU: {
        if ("layout/fragment_panhou_0".equals(tag)) {
          return new FragmentPanhouBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_panhou is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPANKOUTRADEDETAIL: {
        if ("layout/fragment_pankou_trade_detail_0".equals(tag)) {
          return new FragmentPankouTradeDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pankou_trade_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQIQUAN: {
        if ("layout/fragment_qiquan_0".equals(tag)) {
          return new FragmentQiquanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qiquan is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRADE: {
        if ("layout/fragment_trade_0".equals(tag)) {
          return new FragmentTradeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_trade is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERCENTER: {
        if ("layout/fragment_usercenter_0".equals(tag)) {
          return new FragmentUsercenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_usercenter is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEITEMTEXTLABEL: {
        if ("layout/home_item_textlabel_0".equals(tag)) {
          return new HomeItemTextlabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_item_textlabel is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMPANYS: {
        if ("layout/item_companys_0".equals(tag)) {
          return new ItemCompanysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_companys is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCTPCOMPANY: {
        if ("layout/item_ctp_company_0".equals(tag)) {
          return new ItemCtpCompanyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ctp_company is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXCHANGE: {
        if ("layout/item_exchange_0".equals(tag)) {
          return new ItemExchangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exchange is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHANGQING: {
        if ("layout/item_hangqing_0".equals(tag)) {
          return new ItemHangqingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hangqing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPENCOMPANY: {
        if ("layout/item_open_company_0".equals(tag)) {
          return new ItemOpenCompanyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_company is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPANKOUVALUE: {
        if ("layout/item_pankou_value_0".equals(tag)) {
          return new ItemPankouValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pankou_value is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOPMENUCTA: {
        if ("layout/item_popmenu_cta_0".equals(tag)) {
          return new ItemPopmenuCtaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_popmenu_cta is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUOSEARCH: {
        if ("layout/item_quo_search_0".equals(tag)) {
          return new ItemQuoSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quo_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRADEALLCOMPLETEDVALUE: {
        if ("layout/item_trade_allcompleted_value_0".equals(tag)) {
          return new ItemTradeAllcompletedValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trade_allcompleted_value is invalid. Received: " + tag);
      }
      // Id 50, the last case in this method. Ids from 51 upward never reach here, because
      // getDataBinder computes bucket 1 for them.
      case  LAYOUT_ITEMTRADEENTRUSTVALUE: {
        if ("layout/item_trade_entrust_value_0".equals(tag)) {
          return new ItemTradeEntrustValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trade_entrust_value is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches none of the 50 cases, that is, when it lies outside 1
    // to 50; the caller passes such ids to the other method instead.
    return null;
  }

  /**
   * Same pattern as internalGetViewDataBinding0, for internal ids 51 to 67: the 17 layouts from
   * item_trade_funds to window_self_instrument. Example: R.layout.title_toolbar maps to 64, (64 -
   * 1) / 50 = 1 sends it here, and the tag "layout/title_toolbar_0" yields a new
   * TitleToolbarBindingImpl.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Ids 1 to 50 match no case here and fall through to the null return at the end.
    switch(internalId) {
      // A view with a null tag never gets this far, because getDataBinder throws first. Any
      // mismatch here therefore means a non-null tag with the wrong text.
      case  LAYOUT_ITEMTRADEFUNDS: {
        if ("layout/item_trade_funds_0".equals(tag)) {
          return new ItemTradeFundsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trade_funds is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRADEMAINMENU: {
        if ("layout/item_trade_main_menu_0".equals(tag)) {
          return new ItemTradeMainMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trade_main_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRADEOPENINTERESTVALUE: {
        if ("layout/item_trade_openinterest_value_0".equals(tag)) {
          return new ItemTradeOpeninterestValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trade_openinterest_value is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRADETRANSFERRECORDVALUE: {
        if ("layout/item_trade_transfer_record_value_0".equals(tag)) {
          return new ItemTradeTransferRecordValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trade_transfer_record_value is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRADEWORKINGORDERSVALUE: {
        if ("layout/item_trade_workingorders_value_0".equals(tag)) {
          return new ItemTradeWorkingordersValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trade_workingorders_value is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMZHIKA: {
        if ("layout/item_zhika_0".equals(tag)) {
          return new ItemZhikaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_zhika is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPANKOUDETAIL: {
        if ("layout/layout_pankou_detail_0".equals(tag)) {
          return new LayoutPankouDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pankou_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPRICEBOTTOM: {
        if ("layout/layout_price_bottom_0".equals(tag)) {
          return new LayoutPriceBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_price_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRADEDATA: {
        if ("layout/layout_trade_data_0".equals(tag)) {
          return new LayoutTradeDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_trade_data is invalid. Received: " + tag);
      }
      // Differs from the layout_trade_data tag above only by the _s. A view from either layout
      // passes only its own check, so the two binding classes are never swapped.
      case  LAYOUT_LAYOUTTRADEDATAS: {
        if ("layout/layout_trade_data_s_0".equals(tag)) {
          return new LayoutTradeDataSBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_trade_data_s is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRADETOAST: {
        if ("layout/layout_trade_toast_0".equals(tag)) {
          return new LayoutTradeToastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_trade_toast is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSITEMRIBAO: {
        if ("layout/news_item_ribao_0".equals(tag)) {
          return new NewsItemRibaoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for news_item_ribao is invalid. Received: " + tag);
      }
      case  LAYOUT_PANKOUITEMTRADEVALUE: {
        if ("layout/pankou_item_trade_value_0".equals(tag)) {
          return new PankouItemTradeValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pankou_item_trade_value is invalid. Received: " + tag);
      }
      case  LAYOUT_TITLETOOLBAR: {
        if ("layout/title_toolbar_0".equals(tag)) {
          return new TitleToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for title_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_WINDOWHANDCOUNTKEYBOARD: {
        if ("layout/window_handcount_keyboard_0".equals(tag)) {
          return new WindowHandcountKeyboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for window_handcount_keyboard is invalid. Received: " + tag);
      }
      case  LAYOUT_WINDOWPRICEKEYBOARD: {
        if ("layout/window_pricekeyboard_0".equals(tag)) {
          return new WindowPricekeyboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for window_pricekeyboard is invalid. Received: " + tag);
      }
      // Id 67, the highest: (67 - 1) / 50 = 1, so it stays within this method. An id of 101 or
      // more would give bucket 2, which getDataBinder has no case for.
      case  LAYOUT_WINDOWSELFINSTRUMENT: {
        if ("layout/window_self_instrument_0".equals(tag)) {
          return new WindowSelfInstrumentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for window_self_instrument is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 51 to 67.
    return null;
  }

  /**
   * Resolves a binding for a single root view. The resource id becomes an internal id through
   * INTERNAL_LAYOUT_ID_LOOKUP; the view must carry a tag; a bucket of 50 ids picks the switch
   * method; and that method's case verifies the tag and builds the binding. An unregistered
   * layoutId returns null without touching view. A registered one with a null view fails at getTag
   * with NullPointerException, and a missing or mismatched tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id reads back as 0, the default of SparseIntArray.get; no constant uses
    // 0.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive ids belong to this mapper. 0 skips all view handling and falls to the null
    // return.
    if(internalId > 0) {
      // The tag is read only after the id is known to be one of this mapper's layouts. It is the
      // value each case later compares with its layout's expected string.
      Object tag = view.getTag();
      // A null tag is rejected here with a plain RuntimeException. The switch methods therefore
      // only see non-null tags, and their IllegalArgumentException always means a wrong tag rather
      // than a missing one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the ids into blocks of 50: ids 1 to 50 give 0 and ids 51 to 67
      // give 1. Subtracting 1 first keeps id 50 in block 0, since 50 / 50 would otherwise be 1.
      // Example: id 64 gives 63 / 50 = 1, and id 8 gives 7 / 50 = 0.
      switch((internalId - 1) / 50) {
        case 0:  {
          return internalGetViewDataBinding0(component, view, internalId, tag);
        }
        case 1:  {
          return internalGetViewDataBinding1(component, view, internalId, tag);
        }
      }
    }
    // Null for a layoutId this mapper does not know. A bucket other than 0 or 1 would also land
    // here, but ids 1 to 67 never produce one.
    return null;
  }

  /**
   * Overload for content given as several root views. It validates the input and the first view's
   * tag as the single-view version does, but every path that does not throw returns null. No
   * layout in this mapper is built through this method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload. An unknown layoutId skips the tag check and
    // returns null.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // Only the first view's tag is examined; the other elements of views are never read. A null
      // first element throws NullPointerException here.
      Object tag = views[0].getTag();
      // A missing tag on the first view throws, as in the single-view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every non-throwing path ends here, whatever the tag value.
    return null;
  }

  /**
   * Turns a view tag back into its R.layout resource id, the reverse of the tag checks in the
   * switch methods. A null or unknown tag yields 0, which matches no layout resource. For example,
   * "layout/fragment_home_0" returns R.layout.fragment_home, while "layout/fragment_home_1"
   * returns 0 because the match is exact.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered directly, which also avoids initialising InnerLayoutIdLookup for a null
    // tag.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initialiser, so the 67-entry map is
    // built on the first non-null call. The JVM runs that initialiser only once, even when several
    // threads call at the same time.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unmapped tag. The check turns that into 0; unboxing null
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric property id to its name from InnerBrLookup. Ids 0 to 3 resolve; for example, 3
   * gives "title". Any other id, including a negative one, returns null, the default of
   * SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initialises InnerBrLookup and fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers whose layouts and property ids are to be searched along with this
   * one. Each call builds a new list holding a new base adapters mapper, so a caller may change
   * the returned list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written with its full package because that class has the same simple name,
    // DataBinderMapperImpl, as this one; importing it would clash.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from property id to property name, read only by convertBrIdToString. As a nested class
   * it is initialised on first use, so the table is not built until a name is first requested.
   */
  private static class InnerBrLookup {
    /**
     * Keys are ints and values strings. SparseArray keeps its keys sorted and finds them by binary
     * search, with no boxing of the key.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 holds "_all", and ids 1 to 3 hold the three named properties, so the table has no
      // gaps between 0 and 3.
      sKeys.put(0, "_all");
      sKeys.put(1, "ivRight");
      sKeys.put(2, "txRight");
      sKeys.put(3, "title");
    }
  }

  /**
   * Reverse index from tag string to R.layout id, read only by getLayoutId. Every key equals one
   * of the tag literals tested in the switch methods, so getDataBinder on a view tagged k, given
   * getLayoutId(k), passes its tag check. A key that drifted from its case would break that round
   * trip. Example: "layout/title_toolbar_0" gives R.layout.title_toolbar, which
   * INTERNAL_LAYOUT_ID_LOOKUP turns into 64.
   */
  private static class InnerLayoutIdLookup {
    /**
     * new HashMap(67) rounds the table up to 128 buckets. With the default load factor of 0.75 the
     * resize threshold is 96, so the 67 puts below never trigger a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(67);

    static {
      // Keys are compared with String.equals, so case, the layout/ prefix and the _0 ending all
      // have to match exactly. There is one key per layout, and no two keys share a value.
      sKeys.put("layout/activity_all_open_account_0", com.jallerio.R.layout.activity_all_open_account);
      sKeys.put("layout/activity_banktransfer_0", com.jallerio.R.layout.activity_banktransfer);
      sKeys.put("layout/activity_edit_userinfo_0", com.jallerio.R.layout.activity_edit_userinfo);
      sKeys.put("layout/activity_feedback_0", com.jallerio.R.layout.activity_feedback);
      sKeys.put("layout/activity_focus_news_0", com.jallerio.R.layout.activity_focus_news);
      sKeys.put("layout/activity_funds_detail_0", com.jallerio.R.layout.activity_funds_detail);
      sKeys.put("layout/activity_instrument_detail_0", com.jallerio.R.layout.activity_instrument_detail);
      sKeys.put("layout/activity_login_0", com.jallerio.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.jallerio.R.layout.activity_main);
      sKeys.put("layout/activity_modify_password_0", com.jallerio.R.layout.activity_modify_password);
      sKeys.put("layout/activity_new_banktransfer_0", com.jallerio.R.layout.activity_new_banktransfer);
      sKeys.put("layout/activity_news_detail_0", com.jallerio.R.layout.activity_news_detail);
      sKeys.put("layout/activity_pdf_detail_0", com.jallerio.R.layout.activity_pdf_detail);
      sKeys.put("layout/activity_quo_search_0", com.jallerio.R.layout.activity_quo_search);
      sKeys.put("layout/activity_register_0", com.jallerio.R.layout.activity_register);
      sKeys.put("layout/activity_select_exchange_0", com.jallerio.R.layout.activity_select_exchange);
      sKeys.put("layout/activity_trade_bill_0", com.jallerio.R.layout.activity_trade_bill);
      sKeys.put("layout/activity_trade_login_0", com.jallerio.R.layout.activity_trade_login);
      sKeys.put("layout/activity_trade_margin_monitor_center_0", com.jallerio.R.layout.activity_trade_margin_monitor_center);
      sKeys.put("layout/activity_trade_password_0", com.jallerio.R.layout.activity_trade_password);
      sKeys.put("layout/activity_web_0", com.jallerio.R.layout.activity_web);
      sKeys.put("layout/activity_zhika_0", com.jallerio.R.layout.activity_zhika);
      sKeys.put("layout/dialog_authorize_0", com.jallerio.R.layout.dialog_authorize);
      sKeys.put("layout/dialog_bill_comfirmation_0", com.jallerio.R.layout.dialog_bill_comfirmation);
      sKeys.put("layout/dialog_margin_monitorcenter_0", com.jallerio.R.layout.dialog_margin_monitorcenter);
      sKeys.put("layout/dialog_modify_price_0", com.jallerio.R.layout.dialog_modify_price);
      sKeys.put("layout/dialog_trade_query_bank_balance_0", com.jallerio.R.layout.dialog_trade_query_bank_balance);
      sKeys.put("layout/dialog_trade_transfer_accounts_0", com.jallerio.R.layout.dialog_trade_transfer_accounts);
      sKeys.put("layout/fragment_exchange_list_0", com.jallerio.R.layout.fragment_exchange_list);
      sKeys.put("layout/fragment_hangqing_0", com.jallerio.R.layout.fragment_hangqing);
      sKeys.put("layout/fragment_home_0", com.jallerio.R.layout.fragment_home);
      sKeys.put("layout/fragment_kline_chart_0", com.jallerio.R.layout.fragment_kline_chart);
      sKeys.put("layout/fragment_minute_chart_0", com.jallerio.R.layout.fragment_minute_chart);
      sKeys.put("layout/fragment_news_list_0", com.jallerio.R.layout.fragment_news_list);
      sKeys.put("layout/fragment_panhou_0", com.jallerio.R.layout.fragment_panhou);
      sKeys.put("layout/fragment_pankou_trade_detail_0", com.jallerio.R.layout.fragment_pankou_trade_detail);
      sKeys.put("layout/fragment_qiquan_0", com.jallerio.R.layout.fragment_qiquan);
      sKeys.put("layout/fragment_trade_0", com.jallerio.R.layout.fragment_trade);
      sKeys.put("layout/fragment_usercenter_0", com.jallerio.R.layout.fragment_usercenter);
      sKeys.put("layout/home_item_textlabel_0", com.jallerio.R.layout.home_item_textlabel);
      sKeys.put("layout/item_companys_0", com.jallerio.R.layout.item_companys);
      sKeys.put("layout/item_ctp_company_0", com.jallerio.R.layout.item_ctp_company);
      sKeys.put("layout/item_exchange_0", com.jallerio.R.layout.item_exchange);
      sKeys.put("layout/item_hangqing_0", com.jallerio.R.layout.item_hangqing);
      sKeys.put("layout/item_open_company_0", com.jallerio.R.layout.item_open_company);
      sKeys.put("layout/item_pankou_value_0", com.jallerio.R.layout.item_pankou_value);
      sKeys.put("layout/item_popmenu_cta_0", com.jallerio.R.layout.item_popmenu_cta);
      sKeys.put("layout/item_quo_search_0", com.jallerio.R.layout.item_quo_search);
      sKeys.put("layout/item_trade_allcompleted_value_0", com.jallerio.R.layout.item_trade_allcompleted_value);
      sKeys.put("layout/item_trade_entrust_value_0", com.jallerio.R.layout.item_trade_entrust_value);
      sKeys.put("layout/item_trade_funds_0", com.jallerio.R.layout.item_trade_funds);
      sKeys.put("layout/item_trade_main_menu_0", com.jallerio.R.layout.item_trade_main_menu);
      sKeys.put("layout/item_trade_openinterest_value_0", com.jallerio.R.layout.item_trade_openinterest_value);
      sKeys.put("layout/item_trade_transfer_record_value_0", com.jallerio.R.layout.item_trade_transfer_record_value);
      sKeys.put("layout/item_trade_workingorders_value_0", com.jallerio.R.layout.item_trade_workingorders_value);
      sKeys.put("layout/item_zhika_0", com.jallerio.R.layout.item_zhika);
      sKeys.put("layout/layout_pankou_detail_0", com.jallerio.R.layout.layout_pankou_detail);
      sKeys.put("layout/layout_price_bottom_0", com.jallerio.R.layout.layout_price_bottom);
      sKeys.put("layout/layout_trade_data_0", com.jallerio.R.layout.layout_trade_data);
      // layout_trade_data_s has its own key apart from layout_trade_data, so each tag resolves to
      // its own resource id.
      sKeys.put("layout/layout_trade_data_s_0", com.jallerio.R.layout.layout_trade_data_s);
      sKeys.put("layout/layout_trade_toast_0", com.jallerio.R.layout.layout_trade_toast);
      sKeys.put("layout/news_item_ribao_0", com.jallerio.R.layout.news_item_ribao);
      sKeys.put("layout/pankou_item_trade_value_0", com.jallerio.R.layout.pankou_item_trade_value);
      sKeys.put("layout/title_toolbar_0", com.jallerio.R.layout.title_toolbar);
      sKeys.put("layout/window_handcount_keyboard_0", com.jallerio.R.layout.window_handcount_keyboard);
      sKeys.put("layout/window_pricekeyboard_0", com.jallerio.R.layout.window_pricekeyboard);
      // Last of the 67 entries, one per LAYOUT_ constant. A new layout needs its tag added here
      // too, or getLayoutId reports 0 for it.
      sKeys.put("layout/window_self_instrument_0", com.jallerio.R.layout.window_self_instrument);
    }
  }
}
