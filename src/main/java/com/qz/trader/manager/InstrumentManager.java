/*
 * Caches instrument lists and pushes the one matching the currently selected quote category to
 * registered listeners. Data is requested through InstrumentPresenter and returns through the
 * IInstrumentDataCallback methods, which store it in one of three caches: a map from category id
 * to instruments, a separate main list for the "zlhy" category, and the self-selected list.
 * Category changes from QuoCategoryManager are served from these caches when present and requested
 * otherwise. The self list can also be edited locally, while search and lookup read only the
 * category map.
 */
package com.qz.trader.manager;

import android.content.Context;
import android.text.TextUtils;

import com.qz.trader.MyApplication;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.model.QuoCategoryBean;
import com.qz.trader.ui.quotation.presenter.InstrumentPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 品种数据管理器
 */
public class InstrumentManager implements QuoCategoryManager.IQuoCategoryDataListener,
        InstrumentPresenter.IInstrumentDataCallback {

    /**
     * Lazily created singleton; the constructor registers it with QuoCategoryManager, so it starts
     * receiving category events on the first getInstance call.
     */
    private static InstrumentManager sInstrumentManager;

    private List<IInstrumentDataListener> mCallbacks = new ArrayList<>();

    /**
     * Keys are category ids; onHouseInstrumentDataResult looks up the current category id directly
     * in this map.
     */
    private Map<String, List<InstrumentBean>> mAllHouseInstrument;
    private List<InstrumentBean> mMainInstrument;
    private List<InstrumentBean> mSelfInstrument;

    private Context mContext;

    private InstrumentPresenter mInstrumentPresenter;

    public interface IInstrumentDataListener {
        /**
         * clearHistory is true when data is a full reload for the category, false for local edits
         * to the self list, and false with null data when the selection changed without a reload.
         */
        void onInstrumentDataChanged(List<InstrumentBean> data, boolean clearHistory);
    }


    public static InstrumentManager getInstance() {
        if (sInstrumentManager == null) {
            sInstrumentManager = new InstrumentManager();
        }

        return sInstrumentManager;
    }


    private InstrumentManager() {
        mContext = MyApplication.getContext();
        QuoCategoryManager.getInstance().addQuoCategoryDataListener(this);
        mInstrumentPresenter = new InstrumentPresenter(this);
    }


    /**
     * The full map is requested only while it has not been loaded, but the self list is requested
     * on every call.
     */
    public void init(){

        //先请求所有品种
        if(mAllHouseInstrument == null){
            mInstrumentPresenter.getAllInstrument();
        }

        //再请求自选数据
        mInstrumentPresenter.getSelf();
    }

    public void addInstrumentDataListener(IInstrumentDataListener callback) {
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void removeInstrumentDataListener(IInstrumentDataListener callback) {
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                mCallbacks.remove(callback);
            }
        }
    }

    @Override
    public void onQuoCategoryDataChanged() {

    }

    @Override
    public void onQuoCategorySelectedChanged(boolean reload) {

        // Picks the source by category id: the self list is always requested again, the main list
        // and the category map are fetched only when not yet cached, and cached data is pushed at
        // once.
        if(reload){
            QuoCategoryBean categoryBean = QuoCategoryManager.getInstance().getCurrentQuoCategory();
            if(TextUtils.equals(categoryBean.getId(), "self_selection")) {
                mInstrumentPresenter.getSelf();
            } else if(TextUtils.equals(categoryBean.getId(), "zlhy")) {
                if(mMainInstrument == null) {
                    mInstrumentPresenter.getMain();
                } else {
                    fireDataChanged(mMainInstrument, reload);
                }
            } else {
                if(mAllHouseInstrument == null) {
                    mInstrumentPresenter.getAllInstrument();
                } else {
                    // Reusing the result callback with the cached map pushes the selected
                    // category's list; if the id is not a key in the map, no listener is notified.
                    onHouseInstrumentDataResult(mAllHouseInstrument);
                }
            }
        } else {
            fireDataChanged(null, reload);
        }

    }

    public List<InstrumentBean> getSelfInstrument(){
        return mSelfInstrument;
    }

    public void updateSelfPortfolio(){
        mInstrumentPresenter.getSelf();
    }

    @Override
    public void onMainInstrumentResult(List<InstrumentBean> mainInstrument) {
        mMainInstrument = mainInstrument;

        QuoCategoryBean categoryBean = QuoCategoryManager.getInstance().getCurrentQuoCategory();
        // Results are stored even when another category is selected, and are pushed only if "zlhy"
        // is current when they arrive.
        if(TextUtils.equals(categoryBean.getId(), "zlhy")) {
            fireDataChanged(mainInstrument, true);
        }
    }

    @Override
    public void onHouseInstrumentDataResult(Map<String, List<InstrumentBean>> data) {
        mAllHouseInstrument = data;

        QuoCategoryBean categoryBean = QuoCategoryManager.getInstance().getCurrentQuoCategory();
        if(mAllHouseInstrument.containsKey(categoryBean.getId())) {
            fireDataChanged(mAllHouseInstrument.get(categoryBean.getId()), true);
        }
    }

    @Override
    public void onSelfInstrumentResult(List<InstrumentBean> data) {

        QuoCategoryBean categoryBean = QuoCategoryManager.getInstance().getCurrentQuoCategory();

        mSelfInstrument = data;
        if(TextUtils.equals(categoryBean.getId(), "self_selection")) {
            fireDataChanged(data, true);
        }
    }

    public void addSelfInstrument(InstrumentBean instrumentBean){
        // The list is created on demand so an instrument can be added before the self list has
        // loaded.
        if(null == mSelfInstrument){
            mSelfInstrument = new ArrayList<>();
        }

        // Duplicates, judged by InstrumentBean.equals, are ignored and new entries go to the
        // front; listeners are still notified with clearHistory false when the self category is
        // shown.
        if(!mSelfInstrument.contains(instrumentBean)){
            mSelfInstrument.add(0, instrumentBean);
        }

        QuoCategoryBean categoryBean = QuoCategoryManager.getInstance().getCurrentQuoCategory();
        if(TextUtils.equals(categoryBean.getId(), "self_selection")) {
            fireDataChanged(mSelfInstrument, false);
        }
    }

    public void deleteSelfInstrument(InstrumentBean instrumentBean){
        if(mSelfInstrument != null && mSelfInstrument.contains(instrumentBean)){
            mSelfInstrument.remove(instrumentBean);
        }

        QuoCategoryBean categoryBean = QuoCategoryManager.getInstance().getCurrentQuoCategory();
        if(TextUtils.equals(categoryBean.getId(), "self_selection")) {
            fireDataChanged(mSelfInstrument, false);
        }
    }

    private void fireDataChanged(List<InstrumentBean> data, boolean clearHistory) {
        // Listeners are called in registration order while the lock on the list is held.
        synchronized (mCallbacks) {
            for (IInstrumentDataListener l : mCallbacks
                    ) {
                l.onInstrumentDataChanged(data, clearHistory);
            }
        }
    }

    /**
     * Returns the id of the first self-selected entry matching both exchange and instrument id, or
     * null when none matches or the list has not loaded.
     */
    public String getSelfPortfolioId(String exchangeId, String instrumentId){
        String id = null;
        if(mSelfInstrument != null){
            for (InstrumentBean bean : mSelfInstrument
                 ) {
                if(TextUtils.equals(bean.getExchangeID(), exchangeId)
                        && TextUtils.equals(bean.getInstrumentID(), instrumentId) ){
                    id = bean.getId();
                    break;
                }
            }
        }

        return id;
    }


    /**
     * Matching is case-insensitive: instrument id and display name match on any substring, the py
     * and pinyin fields only as a prefix. For keyword "AB", an instrument id "xab1" matches, while
     * a py of "xab" alone would not. An instrument listed under two categories is returned twice,
     * and empty keywords or an unloaded map give an empty list.
     */
    public List<InstrumentBean> searchInstrument(String keywords) {
        List<InstrumentBean> result = new ArrayList<>();

        if (!TextUtils.isEmpty(keywords) && mAllHouseInstrument != null && mAllHouseInstrument.size() > 0){
            Collection<List<InstrumentBean>> categories = mAllHouseInstrument.values();
            String lowerArg = keywords.toLowerCase();
            for(List<InstrumentBean> ib : categories){
                for(InstrumentBean b : ib){
                    String ca = b.getInstrumentID();
                    if(ca.toLowerCase().contains(lowerArg) ||
                            b.getPy().toLowerCase().startsWith(lowerArg) ||
                            b.getPinyin().toLowerCase().startsWith(lowerArg) ||
                            b.getDisplayName().toLowerCase().contains(lowerArg)) {
                        result.add(b);
                    }

                }
            }
        }

        return result;
    }

    /**
     * With an empty exchangeId only the instrument id must match, otherwise both must; the labeled
     * break stops at the first match in the map's iteration order, and null is returned when
     * nothing matches.
     */
    public InstrumentBean findInstrument(String exchangeId, String instrumentId){
        InstrumentBean bean = null;

        if (mAllHouseInstrument != null && mAllHouseInstrument.size() > 0){
            Collection<List<InstrumentBean>> categories = mAllHouseInstrument.values();
            loop:for(List<InstrumentBean> ib : categories){
                for(InstrumentBean b : ib){
                    if(TextUtils.isEmpty(exchangeId)) {
                        if(TextUtils.equals(instrumentId, b.getInstrumentID()) ){
                            bean = b;
                            break loop;
                        }
                    } else {
                        if(TextUtils.equals(instrumentId, b.getInstrumentID()) &&
                                TextUtils.equals(exchangeId, b.getExchangeID())) {
                            bean = b;
                            break loop;
                        }
                    }
                }
            }
        }

        return bean;
    }


}
