// Stand-in for the com.roughike:bottom-bar library, which no registry here serves: tab selection callback.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
