/*
 * Drives the slide-up quick trade panel on the instrument detail screen. An order button toggles
 * the panel, and the panel lifts above whichever hand-count or price keyboard popup is open.
 * Through the IDataAdapter callbacks it feeds the current quote data and price tick to a
 * PricePresenter, and it refreshes prices when the panel opens or when quotes arrive while it is
 * visible. Open-interest events from the EventBus reset the price presenter's open-interest state
 * and hide layoutPing2. The constructor registers with the EventBus and builds a
 * QuickSendOrderHelper, so destroy must be called to release both.
 */
package com.qz.trader.ui.trade.presenter;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventTradeOpenInterestMessage;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.trade.HandcountKeyboardWindow;
import com.qz.trader.ui.trade.PriceKeyboardWindow;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.jallerio.R;
import com.jallerio.databinding.ActivityInstrumentDetailBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickTradePresenter implements PricePresenter.IDataAdapter, View.OnClickListener, PopupWindow.OnDismissListener {
  private ActivityInstrumentDetailBinding mBinding;
  private InstrumentDetailActivity mActivity;
  private PricePresenter mPricePresenter;
  /**
   * Button whose icon mirrors the panel state; it is stored on each toggle and stays null until
   * the first one, so show and hide check it.
   */
  private ImageButton mOrderImage;
  /**
   * Panel height in pixels, used as the off-screen distance for both slide animations.
   */
  private int mTradeViewHieght;
  private HandcountKeyboardWindow mHandcountKeyboardWindow;
  private PriceKeyboardWindow mPriceKeyboardWindow;
  private QuickSendOrderHelper mQuickSendOrderHelper;

  public QuickTradePresenter(InstrumentDetailActivity activity, ActivityInstrumentDetailBinding binding) {
    this.mTradeViewHieght=activity.getResources().getDimensionPixelSize(R.dimen.quick_trade_height);
    this.mActivity = activity;
    this.mBinding = binding;
    // consume clicks so they do not reach the views below the trade panel
    mBinding.layoutTrade.setOnClickListener(view -> {
    });
    mPricePresenter = new PricePresenter(this);
    mPricePresenter.initView(mBinding.getRoot());
    // Paired with the unregister in destroy; until destroy runs, the bus keeps delivering events
    // to this presenter.
    EventBus.getDefault().register(this);
    mBinding.btnShoushu.setOnClickListener(this);
    mBinding.btnJiawei.setOnClickListener(this);
    mQuickSendOrderHelper = new QuickSendOrderHelper(activity, binding, mPricePresenter);
  }

  /**
   * Chooses between hide and show from the panel's current visibility, so repeated taps alternate.
   */
  public void onTradeClicked(ImageButton btn) {
    this.mOrderImage = btn;
    if (mBinding.layoutTrade.getVisibility() == View.VISIBLE) {
      hide();
    } else {
      show();
    }
  }

  public boolean isShowing(){
    return mBinding.layoutTrade.getVisibility() == View.VISIBLE;
  }

  private void show() {
    if (mOrderImage != null) {
      mOrderImage.setImageResource(R.drawable.ic_makeorder2_s);
    }
    // The panel is moved off-screen before it becomes visible, so it slides up instead of popping
    // in. setListener(null) removes the listener that hide leaves on the shared animator;
    // otherwise that listener would set the panel GONE when this show animation ends.
    mBinding.layoutTrade.setTranslationY(mTradeViewHieght);
    mBinding.layoutTrade.setVisibility(View.VISIBLE);
    mBinding.layoutTrade.animate().translationY(0).setDuration(200).setListener(null).start();
    mPricePresenter.updatePrice();

    // Passing null resets the open-interest state before the panel is used.
    onTradeOrderDataResult(null);
    // Prefills the hand count with the usable position for this instrument, or 1 when none is
    // held.
    mBinding.handCount.setText(String.valueOf(getUsablePositionCount()));
  }

  public void hide() {
    if (mOrderImage != null) {
      mOrderImage.setImageResource(R.drawable.ic_makeorder2);
    }
    // Visibility changes only when the slide ends. A cancelled hide, for example one interrupted
    // by translationY, also ends with the panel GONE.
    mBinding.layoutTrade.animate().translationY(mTradeViewHieght).setDuration(200).setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        mBinding.layoutTrade.setVisibility(View.GONE);
        mBinding.layoutPing2.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        mBinding.layoutTrade.setVisibility(View.GONE);
        mBinding.layoutPing2.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    }).start();
  }

  @Override
  public DetailQuoDataBean getCurrentQuoData() {
    return mActivity.getCurDetailQuoDataBean();
  }

  public void onInstrumentChanged() {
    mPricePresenter.resetPrice();
  }

  /**
   * Quote updates are skipped while the panel is hidden; show refreshes prices when it opens.
   */
  public void updateQuoData() {
    if (isShowing()) {
      mPricePresenter.updatePrice();
    }
  }

  @Override
  public String getPriceTick() {
    // Requires a current instrument bean; it is dereferenced without a check.
    return mActivity.getCurInstrumentBean().getPriceTickFormat();
  }

  public void destroy() {
    mQuickSendOrderHelper.destroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * MAIN thread mode delivers the event on the UI thread, so the views can be touched directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusMessage(EventTradeOpenInterestMessage data) {
    onTradeOrderDataResult(data.data);
  }

  /**
   * Whatever list arrives, the price presenter is given null with the current exchange and
   * instrument ids.
   */
  private void onTradeOrderDataResult(List<TradeOpeninterestBean> result) {
    mPricePresenter.onOpenInterestDataChanged(mActivity.getExchangeID(),mActivity.getInstrumentId(),null);
    mBinding.layoutPing2.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    mBinding.layoutPing2.setVisibility(View.GONE);
    if (view == mBinding.btnShoushu) {
      mBinding.btnShoushu.setSelected(true);
      // Each keyboard window is created once and then reused; registering this presenter as its
      // dismiss listener lets onDismiss undo the selection and the lift.
      if (null == mHandcountKeyboardWindow) {
        mHandcountKeyboardWindow = new HandcountKeyboardWindow(mActivity, mBinding.handCount);
        mHandcountKeyboardWindow.setOnDismissListener(this);
      }
      mHandcountKeyboardWindow.show(mActivity, mActivity.getCurDetailQuoDataBean(), mActivity.getCurInstrumentBean(), null);
      // Lifts the panel by the popup's height so it stays visible above the keyboard.
      translationY(mHandcountKeyboardWindow.getWindowHeight());
    } else if (view == mBinding.btnJiawei) {
      mBinding.btnJiawei.setSelected(true);
      if (null == mPriceKeyboardWindow) {
        mPriceKeyboardWindow = new PriceKeyboardWindow(mActivity, mPricePresenter);
        mPriceKeyboardWindow.setOnDismissListener(this);
      }

      // Without quote data, both limits fall back to "0".
      String maxPrice = mActivity.getCurDetailQuoDataBean() != null ? mActivity.getCurDetailQuoDataBean().upperLimitStr : "0";
      String minPrice = mActivity.getCurDetailQuoDataBean() != null ? mActivity.getCurDetailQuoDataBean().lowerLimitStr : "0";
      mPriceKeyboardWindow.show(mActivity, mActivity.getCurInstrumentBean().getPriceTickFormat(), maxPrice, minPrice);
      translationY(mPriceKeyboardWindow.getWindowHeight());
    }
  }

  /**
   * A negative height moves the panel up and 0 returns it to rest. Cancelling first stops any
   * running animation, including a hide in progress.
   */
  private void translationY(int height) {
    mBinding.layoutTrade.animate().cancel();
    mBinding.layoutTrade.animate().translationY(-height).start();
  }

  @Override
  public void onDismiss() {
    mBinding.btnShoushu.setSelected(false);
    mBinding.btnJiawei.setSelected(false);
    translationY(0);
  }

  /**
   * Handles back presses in order: an open keyboard first, then the panel. Returns true when it
   * consumed the press and false to let the activity handle it.
   */
  public boolean goBack() {
    if (null != mHandcountKeyboardWindow && mHandcountKeyboardWindow.isShowing()) {
      mHandcountKeyboardWindow.dismiss();
      return true;
    }
    if (null != mPriceKeyboardWindow && mPriceKeyboardWindow.isShowing()) {
      mPriceKeyboardWindow.dismiss();
      return true;
    }
    if (isShowing()) {
      hide();
      return true;
    }
    return false;
  }

  /**
   * Uses the first open-interest entry whose symbol matches the current instrument id and returns
   * position minus frozen; for example, 10 held with 3 frozen gives 7. With no matching entry it
   * returns 1.
   */
  private int getUsablePositionCount(){
    for (TradeOpeninterestBean bean:TradeManager.getInstance().getOpenInterestDataHelper().getUsableOpeninterestDatas()){
      if(TextUtils.equals(bean.getSymbol(), mActivity.getInstrumentId())){
        return bean.getPosition()-bean.getFrozen();
      }
    }
    return 1;
  }
}
