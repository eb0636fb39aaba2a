/*
 * Holds an index read through getIndex and takes its style from the vpiTabPageIndicatorStyle
 * attribute. It remeasures itself so it is never wider than the indicator's maxTabWidth.
 */
package com.garsator.customs;

import android.content.Context;
import android.widget.ImageView;

import com.garsator.R;

/**
 * Image tab stacked inside a {@link CustomTabPageIndicator}; its width is
 * capped by the indicator's maximum tab width.
 */
class TabImageView extends ImageView {
    int index;
    final CustomTabPageIndicator indicator;

    public TabImageView(CustomTabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A maxTabWidth of 0 or less disables the cap. Otherwise a pass that comes out too wide is
        // redone at exactly that width, keeping the height spec.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

}
