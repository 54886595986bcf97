// Stand-in for com.youth.banner.Transformer (youth banner 1.4.10, not served): the page transformers a Banner can use.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** Plain sliding pages: each page is reset to its untransformed state. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
