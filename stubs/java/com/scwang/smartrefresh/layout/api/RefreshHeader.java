// Stand-in for the SmartRefreshLayout library: a header shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Layout-wide colours: [0] background, [1] accent. */
    void setPrimaryColors(int... colors);
}
