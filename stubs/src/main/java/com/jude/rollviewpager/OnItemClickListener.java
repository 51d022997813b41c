// Stand-in for the RollViewPager library (com.jude): the page tap callback of a RollPagerView.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
