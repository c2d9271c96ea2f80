/*
 * Stand-in for the help-desk portal SDK: what a help-center list tells its screen when a row is
 * tapped. The activity contract takes (title, id ...), the adapter contract (id, title).
 */
package com.zoho.desk.asap.kb.utils;

public interface KBFragmentContract {

    interface ListFragmentActivityContract {
        void onArticleItemClicked(String articleTitle, String articleId);

        void onKBCategoryItemClicked(String categoryTitle, String categoryId, String parentCategoryId,
                                     String articlesCount, String sectionsCount);
    }

    interface ListFragmentAdapterContract {
        void onArticleItemClicked(String articleId, String articleTitle);

        void onCategoryItemClicked(String categoryId, String categoryTitle);

        void onSearchHistoryItemClicked(String searchQuery);
    }
}
