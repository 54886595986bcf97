/*
 * Shows a title row for a home list item, plus a "more" control that starts the bean's intent as
 * an activity. getHolder inflates the binding, and the constructor registers the click listener
 * once. setData stores the bean that onClick later reads, so setData must run before any click.
 */
package com.qz.trader.ui.home.fragment.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.ui.home.model.HomeTextLabelBean;
import com.jallerio.databinding.HomeItemTextlabelBinding;

public class TextLabelHolder extends HomeBaseHolder implements View.OnClickListener {

    private HomeItemTextlabelBinding mBinding;

    private HomeTextLabelBean mTextLabelBean;

    public TextLabelHolder(HomeItemTextlabelBinding binding) {
        super(binding.getRoot());
        this.mBinding = binding;
        this.mBinding.more.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        this.mTextLabelBean = (HomeTextLabelBean) data;
        this.mBinding.title.setText(mTextLabelBean.getText());
        // With no intent the control is GONE, so it takes no space instead of showing a control
        // that does nothing.
        this.mBinding.more.setVisibility(mTextLabelBean.getMoreIntent() == null ? View.GONE : View.VISIBLE);
    }

    public static TextLabelHolder getHolder(ViewGroup parent) {
        HomeItemTextlabelBinding binding = HomeItemTextlabelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TextLabelHolder(binding);
    }

    @Override
    public void onClick(View v) {
        // Reads whichever bean setData stored last and checks its intent again at click time.
        if(v == this.mBinding.more && mTextLabelBean.getMoreIntent() != null) {
            v.getContext().startActivity(mTextLabelBean.getMoreIntent());
        }
    }
}
