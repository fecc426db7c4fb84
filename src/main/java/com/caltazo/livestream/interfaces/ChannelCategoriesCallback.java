/*
 * Host callback that receives the title and URL of a tapped channel category.
 */
package com.caltazo.livestream.interfaces;

public interface ChannelCategoriesCallback {
    void onCategoryClick(String categoryTitle, String url);
}
