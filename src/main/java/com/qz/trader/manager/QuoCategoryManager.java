package com.qz.trader.manager;

import android.text.TextUtils;

import com.qz.trader.ui.quotation.model.QuoCategoryBean;
import com.qz.trader.ui.quotation.presenter.QuoCategoryPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Quote categories (self-selected, main contracts, exchanges) and the current one, plus the cache
 * of trading-time tables per tick type. Starts with the two built-in categories and replaces the
 * list with the server's once it arrives.
 */
public class QuoCategoryManager implements QuoCategoryPresenter.IQuoCategoryCallback {

    public interface IQuoCategoryDataListener {
        void onQuoCategoryDataChanged();

        void onQuoCategorySelectedChanged(boolean reload);
    }

    private static QuoCategoryManager sQuoCategoryManager;

    private final List<IQuoCategoryDataListener> mListeners = new ArrayList<>();
    private List<QuoCategoryBean> mQuoCategoryList = new ArrayList<>();
    private QuoCategoryBean mCurrentQuoCategory;
    private Map<String, List<List<List<String>>>> mTickTimeData;
    private QuoCategoryPresenter mQuoCategoryPresenter;

    public static synchronized QuoCategoryManager getInstance() {
        if (sQuoCategoryManager == null) {
            sQuoCategoryManager = new QuoCategoryManager();
        }
        return sQuoCategoryManager;
    }

    private QuoCategoryManager() {
        mQuoCategoryList.add(new QuoCategoryBean("self_selection", "自选"));
        mQuoCategoryList.add(new QuoCategoryBean("zlhy", "主力合约"));
        mCurrentQuoCategory = mQuoCategoryList.get(0);
        mQuoCategoryPresenter = new QuoCategoryPresenter(this);
        mQuoCategoryPresenter.getCategories();
    }

    @Override
    public void onQuoCategoryResult(List<QuoCategoryBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        mQuoCategoryList = datas;
        QuoCategoryBean current = null;
        for (QuoCategoryBean bean : datas) {
            if (TextUtils.equals(bean.getId(), mCurrentQuoCategory.getId())) {
                current = bean;
                break;
            }
        }
        boolean changed = current == null;
        mCurrentQuoCategory = changed ? datas.get(0) : current;
        for (IQuoCategoryDataListener listener : getListeners()) {
            listener.onQuoCategoryDataChanged();
        }
        if (changed) {
            fireSelectedChanged(true);
        }
    }

    public List<QuoCategoryBean> getQuoCategoryList() {
        return mQuoCategoryList;
    }

    public QuoCategoryBean getCurrentQuoCategory() {
        return mCurrentQuoCategory;
    }

    /**
     * Choosing another category reloads the instruments; choosing the current one only tells the
     * listeners that the choice is done.
     */
    public void changeQuoCategory(QuoCategoryBean bean) {
        boolean reload = bean != null && !TextUtils.equals(bean.getId(), mCurrentQuoCategory.getId());
        if (reload) {
            mCurrentQuoCategory = bean;
        }
        fireSelectedChanged(reload);
    }

    private void fireSelectedChanged(boolean reload) {
        for (IQuoCategoryDataListener listener : getListeners()) {
            listener.onQuoCategorySelectedChanged(reload);
        }
    }

    private List<IQuoCategoryDataListener> getListeners() {
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    public void addQuoCategoryDataListener(IQuoCategoryDataListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeQuoCategoryDataListener(IQuoCategoryDataListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void setTickTimeData(Map<String, List<List<List<String>>>> data) {
        mTickTimeData = data;
    }

    /**
     * The cached trading-time table of one tick type, or null when it is not loaded.
     */
    public List<List<List<String>>> getTimeTick(String tickType) {
        if (mTickTimeData == null || tickType == null) {
            return null;
        }
        return mTickTimeData.get(tickType);
    }
}
