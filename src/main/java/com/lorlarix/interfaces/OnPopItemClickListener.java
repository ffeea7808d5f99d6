/*
 * Holds one click callback that receives the clicked view and its position in the popup list.
 */
package com.lorlarix.interfaces;

import android.view.View;

public interface OnPopItemClickListener {
    void onItemClick(View view, int position);
}
