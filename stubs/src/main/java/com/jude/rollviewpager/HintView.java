// Stand-in for the RollViewPager library (com.jude): a page indicator a RollPagerView keeps on the current page.
package com.jude.rollviewpager;

public interface HintView {
    void setCurrent(int current);
}
