/*
 * Extends the common view callbacks for a product list view: title bar and banner setters,
 * per-type item adds, a change notification and a per-action failure. ShopBannerPresenter calls
 * setBanner with two equal-length lists of full image URLs and links.
 */
package com.lorlarix.interfaces;

import com.lorlarix.bean.ProductItem;
import com.lorlarix.bean.TitleBarItem;

import java.util.List;

public interface MyProductList extends BaseInterfaces {
    void setTitleBar(List<TitleBarItem> titlebars);
    void setBanner(List<String> pics, List<String> links);
    void addItem(String typeId, ProductItem productItem);
    void notifyChanged();
    void failed(String action);
}
