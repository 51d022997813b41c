// Stand-in for the MagicIndicator library (net.lucode.hackware): the navigator a MagicIndicator holds.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onAttachToMagicIndicator();
}
