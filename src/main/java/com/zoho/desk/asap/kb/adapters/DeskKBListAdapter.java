/*
 * Adapts a mixed list of knowledge-base rows for a RecyclerView with load-more support: top-level
 * categories, subcategories, articles, plain-string section headers and past search queries.
 * getItemViewType picks a row type from each element's runtime class, onCreateNormalItemViewHolder
 * inflates a matching holder, and onBindNormalItemView hands the element to a configure method.
 * Those methods fill the views and store ids and titles as view tags. The click listeners,
 * attached once per holder, read those tags and forward them to the two fragment contracts.
 * categoryList and the lowercased queryText are shared by all binds; queryText drives the match
 * highlighting in titles.
 */
package com.zoho.desk.asap.kb.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.common.adapters.DeskLoadmoreAdapter;
import com.zoho.desk.asap.common.entities.DeskSearchHistoryEntity;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.kb.R;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;
import com.zoho.desk.asap.kb.utils.KBFragmentContract;
import com.zoho.desk.asap.kb.utils.KBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DeskKBListAdapter extends DeskLoadmoreAdapter {
    /**
     * Accent colour as a "#rrggbb" string, built once in the constructor and parsed on every
     * highlighted title.
     */
    private String hexColor;
    private Context context;
    Pattern pattern;
    /**
     * Lowercased search text; it stays null until the three-argument setCategoryList is called,
     * and getDisplayTitle then skips highlighting.
     */
    private String queryText;

    private static final int CATEGORY_TYPE = 0;
    private static final int CATEGORY_SUBTYPE = 1;

    private static final int ARTICLE_TYPE = 2;
    private static final int CATEGORY_TITLE = 3;
    private static final int SEARCH_HISTORY = 6;
    /**
     * Raw list whose elements may be KBArticleEntity, DeskSearchHistoryEntity, KBCategoryEntitiy
     * or String; the element's class alone decides its row type.
     */
    private List categoryList = new ArrayList<>();
    private HashMap<String, String> colorMap = new HashMap<>();
    private KBFragmentContract.ListFragmentActivityContract fragmentActivityContract;

    private long parentCategoryId = 0;

    private boolean showLoadingMore = false;
    private KBFragmentContract.ListFragmentAdapterContract adapterContract;

    public DeskKBListAdapter(RecyclerView rv, OnLoadMoreListener loadMoreListener, Context context) {
        super(rv, loadMoreListener);
        this.context = context;
        TypedValue mTypedValue = new TypedValue();
        context.obtainStyledAttributes(mTypedValue.data, new int[]{R.attr.colorPrimary}).recycle();
        // toHexString of the ARGB int drops no leading digits for an opaque colour, so
        // substring(2) removes only the alpha pair: 0xFF3366CC gives "ff3366cc", then "3366cc",
        // then "#3366cc".
        hexColor = "#" + Integer.toHexString(DeskCommonUtil.getThemeColor(context, R.attr.colorAccent, R.color.desk_light_theme_accentColor)).substring(2);
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the list exists only while isLoading() is true, because getItemCount
        // then adds a trailing row; it gets type 102, which none of the cases in
        // onCreateNormalItemViewHolder handles.
        if (position == categoryList.size()) {
            return 102;
        } else if (categoryList.get(position) instanceof KBArticleEntity) {
            return ARTICLE_TYPE;
        } else if (categoryList.get(position) instanceof DeskSearchHistoryEntity) {
            return SEARCH_HISTORY;
        } else if (categoryList.get(position) instanceof KBCategoryEntitiy) {
            KBCategoryEntitiy categoriesEntity = ((KBCategoryEntitiy) categoryList.get(position));
            // A category with a null or empty parent id is top level; one with a parent id such as
            // "42" is shown as a subcategory row.
            if (TextUtils.isEmpty(categoriesEntity.getParentCategoryId())) {
                return CATEGORY_TYPE;
            } else {
                return CATEGORY_SUBTYPE;
            }

        } else if (categoryList.get(position) instanceof String) {
            return CATEGORY_TITLE;
        }
        // Any other element class falls back to the top-level category type.
        return CATEGORY_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type the switch does not list.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        switch (viewType) {
            case CATEGORY_TYPE:
                view = inflater.inflate(R.layout.layout_kb_category_holder, parent, false);
                holder = new CategoryViewHolder(view);
                break;
            case CATEGORY_SUBTYPE:
                view = inflater.inflate(R.layout.layout_kb_subcategory_holder, parent, false);
                holder = new CategorySubViewHolder(view);
                break;
            case ARTICLE_TYPE:
                view = inflater.inflate(R.layout.layout_article_holder, parent, false);
                holder = new SolutionViewHolder(view);
                break;
            case CATEGORY_TITLE:
                // Header rows reuse the category layout; CategoryHeaderViewHolder swaps which of
                // its two sections is visible.
                view = inflater.inflate(R.layout.layout_kb_category_holder, parent, false);
                holder = new CategoryHeaderViewHolder(view);
                break;

            case SEARCH_HISTORY:
                view = inflater.inflate(R.layout.layout_search_history_holder, parent, false);
                holder = new SearchHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindNormalItemView(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case CATEGORY_TYPE:
                CategoryViewHolder categoryVh = (CategoryViewHolder) holder;
                configureCategoryHolder(categoryVh, position);
                break;
            case CATEGORY_SUBTYPE:
                CategorySubViewHolder categorySubVh = (CategorySubViewHolder) holder;
                configureSubCategoryHolder(categorySubVh, position);
                break;
            case ARTICLE_TYPE:
                SolutionViewHolder solutionVh = (SolutionViewHolder) holder;
                configureSolutionHolder(solutionVh, position);
                break;
            case CATEGORY_TITLE:
                CategoryHeaderViewHolder categoryHeaderViewHolder = (CategoryHeaderViewHolder) holder;
                configureCategoryTitle(categoryHeaderViewHolder, position);
                break;

            case SEARCH_HISTORY:
                bindSearchHistory((SearchHolder) holder, position);
                break;


        }
    }

    @Override
    public int getItemCount() {
        // With five elements and a load in progress this returns 6, and position 5 becomes the
        // loading row.
        return categoryList.size() + (isLoading() ? 1 : 0);
    }

    private void configureCategoryHolder(CommonHolder vh, int position) {
        KBCategoryEntitiy categoriesEntity = (KBCategoryEntitiy) categoryList.get(position);
        String categTitle = KBUtil.getInstance().getCategNameToShow(categoriesEntity);
        String categoryId = categoriesEntity.getId();
        String parentCategoryId = categoriesEntity.getParentCategoryId();
        vh.title.setText(getDisplayTitle(categTitle));
        // currentToken is inherited from the superclass and is passed through with the logo URL
        // and category id.
        DeskCommonUtil.showLogoText(context, categTitle, vh.logoImageView, vh.deskCircleIconView, categoriesEntity.getLogoUrl(), categoryId, currentToken);

        if (!TextUtils.isEmpty(categoriesEntity.getDescription())) {
            vh.description.setVisibility(View.VISIBLE);
            vh.description.setText(categoriesEntity.getDescription());
        } else {
            vh.description.setVisibility(View.GONE);
        }


        // These tags are the only way the click listener, set once when the holder is created,
        // learns which category the row shows now; every bind must rewrite all five so a recycled
        // row does not report the previous category.
        vh.itemView.setTag(R.id.kb_parent_category_id, parentCategoryId);
        vh.itemView.setTag(R.id.kb_category_id, categoryId);
        vh.itemView.setTag(R.id.kb_category_title, categTitle);
        vh.itemView.setTag(R.id.kb_articles_count, categoriesEntity.getArticlesCount());
        vh.itemView.setTag(R.id.kb_sections_count, categoriesEntity.getSectionsCount());
    }

    private void configureSubCategoryHolder(CategorySubViewHolder vh, int position) {
        KBCategoryEntitiy categoriesEntity = (KBCategoryEntitiy) categoryList.get(position);
        String categTitle = KBUtil.getInstance().getCategNameToShow(categoriesEntity);
        String categoryId = categoriesEntity.getId();
        String parentCategoryId = categoriesEntity.getParentCategoryId();
        vh.title.setText(getDisplayTitle(categTitle));
        // Hidden first so a recycled holder never keeps an earlier count; it is shown again only
        // when the count is positive.
        vh.deskCategorySection.setVisibility(View.GONE);
        // The count is parsed with Long.valueOf, so "3" shows the formatted multiple-article
        // string and "0" leaves the line hidden.
        if (Long.valueOf(categoriesEntity.getArticlesCount()) > 0) {
            vh.deskCategorySection.setText(context.getString(R.string.DeskPortal_Helpcenter_article_count_multiple, categoriesEntity.getArticlesCount()));
            vh.deskCategorySection.setVisibility(View.VISIBLE);
        }

        vh.itemView.setTag(R.id.kb_category_id, categoryId);
        vh.itemView.setTag(R.id.kb_parent_category_id, parentCategoryId);
        vh.itemView.setTag(R.id.kb_category_title, categTitle);
        vh.itemView.setTag(R.id.kb_articles_count, categoriesEntity.getArticlesCount());
        vh.itemView.setTag(R.id.kb_sections_count, categoriesEntity.getSectionsCount());
    }

    private void configureSolutionHolder(SolutionViewHolder vh, int position) {
        KBArticleEntity solutionEntity = (KBArticleEntity) categoryList.get(position);
        vh.title.setText(getDisplayTitle(solutionEntity.getTitle()));
        // Read back by the article click listener when the row is tapped.
        vh.itemView.setTag(R.id.kb_article_id, solutionEntity.getId());
        vh.itemView.setTag(R.id.kb_article_title, solutionEntity.getTitle());
    }

    private void configureCategoryTitle(CategoryHeaderViewHolder vh, int position) {
        String categoryTitle = (String) categoryList.get(position);
        // The sections subheading is hidden only when it is the first row. Elsewhere the header
        // text is shown, also on a holder that was hidden before it was recycled.
        if (categoryTitle.equals(DeskCommonUtil.getInstance().getLocalisedString(context, R.string.DeskPortal_Helpcenter_sections_subheading)) && position == 0) {
            getItemCount();
            vh.name.setVisibility(View.GONE);
        } else {
            vh.name.setText(categoryTitle);
            vh.name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a search-history row with the stored query and the search icon.
     */
    private void bindSearchHistory(SearchHolder holder, int position) {
        DeskSearchHistoryEntity historyEntity = (DeskSearchHistoryEntity) categoryList.get(position);
        String searchQuery = historyEntity.getValue();
        holder.searchResultText.setText(searchQuery);
        holder.suggestionIcon.setImageResource(R.drawable.ic_action_search);

        // The plain tag holds the query that SearchHolder's click handler forwards.
        holder.itemView.setTag(searchQuery);
    }

    /**
     * Gives the index of the trailing loading row when showLoadingMore is set, for example 5 when
     * getItemCount is 6, and NO_POSITION otherwise.
     */
    private int getLoadingMoreItemPosition() {
        return showLoadingMore ? getItemCount() - 1 : RecyclerView.NO_POSITION;
    }


    /**
     * Only stores the id; the adapter's own binding does not read it.
     */
    public void updateParentCategoryId(long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public long getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * Keeps the caller's list itself, not a copy, and leaves queryText as it was, so a highlight
     * from an earlier search still applies.
     */
    public void setCategoryList(List categoryList, HashMap colorMap) {
        this.colorMap = colorMap;
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    public void setCategoryList(List categoryList, HashMap colorMap, String queryText) {
        this.categoryList = categoryList;
        this.colorMap = colorMap;
        // Lowercased here because getDisplayTitle compares it against the lowercased title.
        this.queryText = queryText.toLowerCase();
        notifyDataSetChanged();
        try {
            // The raw query is compiled as a regex; text such as "(" throws
            // PatternSyntaxException, which is caught, and the previous pattern is kept.
            pattern = Pattern.compile(queryText, Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
        }
    }


    /**
     * Highlights the first case-insensitive occurrence of the search query in the title
     * using the theme's accent color.
     *
     * @param titleText the title to display
     * @return the title as a SpannableString with the match colored
     */

    private SpannableString getDisplayTitle(String titleText) {

        SpannableString spannable = new SpannableString(titleText);
        String titleLowerCase = titleText.toLowerCase();
        // Only the first match is coloured: title "Reset Password" with query "pass" finds index
        // 6, and the span covers characters 6 to 10.
        if (!TextUtils.isEmpty(queryText) && (titleLowerCase.indexOf(queryText, 0) != -1)) {
            int index = titleLowerCase.indexOf(queryText);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(hexColor)), index, queryText.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        return spannable;
    }

    public void clearData() {

        // Clears the list in place, so the list object the caller passed to setCategoryList is
        // emptied too.
        if (categoryList != null) {
            categoryList.clear();
            notifyDataSetChanged();
        }
    }

    public void setFragmentActivityContract(KBFragmentContract.ListFragmentActivityContract fragmentActivityContract) {
        this.fragmentActivityContract = fragmentActivityContract;
    }

    public void setFragmentAdapterContract(KBFragmentContract.ListFragmentAdapterContract contract){
        this.adapterContract = contract;
    }

    /**
     * Looks up every field by id; ids missing from the inflated layout give null, so each subclass
     * reads only the views its layout provides.
     */
    static abstract class CommonHolder extends RecyclerView.ViewHolder {
        public ImageView logoImageView;
        public TextView deskCircleIconView;
        public TextView name;
        public TextView description;
        public TextView title;

        public CommonHolder(View itemView) {
            super (itemView);
            deskCircleIconView  = (TextView) itemView.findViewById (R.id.deskCategoryLogo);
            logoImageView  = (ImageView) itemView.findViewById (R.id.deskCategoryLogoImage);
            title = (TextView) itemView.findViewById (R.id.deskCategoryTitle);
            name =  (TextView) itemView.findViewById (R.id.deskCategoryName);
            description =  (TextView) itemView.findViewById (R.id.deskCategoryDescription);

        }

        public abstract void setDataForView(int position);
    }

    /**
     * Tags are read at click time, so the listener reports whatever the last bind stored. Nothing
     * is sent unless fragmentActivityContract is set. The optional adapterContract gets (id,
     * title) first, then the activity contract gets (title, id).
     */
    private void setArticleClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentActivityContract != null) {
                    String articleId = (String) view.getTag(R.id.kb_article_id);
                    String articleTitle = (String) view.getTag(R.id.kb_article_title);
                    if(adapterContract!=null)
                        adapterContract.onArticleItemClicked(articleId,articleTitle);
                    fragmentActivityContract.onArticleItemClicked(articleTitle,articleId);

                }

            }
        });
    }

    /**
     * Works like the article listener. The category id and title go to adapterContract when it is
     * set, and the full set of five tags goes to fragmentActivityContract.
     */
    private void setCategoryClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentActivityContract != null) {
                    String parentId = (String) view.getTag(R.id.kb_parent_category_id);
                    String categoryId = (String) view.getTag(R.id.kb_category_id);
                    String categoryTitle = (String) view.getTag(R.id.kb_category_title);
                    // The count tags are cast to String here, so configure methods must store them
                    // as the String values the entity returns.
                    String articlesCount = (String) view.getTag(R.id.kb_articles_count);
                    String sectionCount = (String) view.getTag(R.id.kb_sections_count);
                    if(adapterContract!=null)
                        adapterContract.onCategoryItemClicked(categoryId,categoryTitle);
                    fragmentActivityContract.onKBCategoryItemClicked(categoryTitle, categoryId, parentId, articlesCount, sectionCount);

                }

            }
        });
    }

    /**
     * Holder for top-level category rows.
     */
    public class CategoryViewHolder extends CommonHolder {

        public CategoryViewHolder(View itemView) {
            super (itemView);

            // Category rows show the title section and hide the name section;
            // CategoryHeaderViewHolder does the reverse.
            itemView.findViewById (R.id.deskCategoryTitleLayout).setVisibility (View.VISIBLE);

            itemView.findViewById (R.id.deskCategoryNameLayout).setVisibility (View.GONE);
            setCategoryClickListener(itemView);

        }

        @Override
        public void setDataForView(int position) {

        }
    }

    /**
     * Article rows get only a title and the article click listener.
     */
    class SolutionViewHolder extends CommonHolder {
        public SolutionViewHolder(View itemView) {
            super (itemView);
            setArticleClickListener(itemView);
        }

        @Override
        public void setDataForView(int position) {

        }
    }

    /**
     * Header rows show only the name section and get no click listener.
     */
    static class CategoryHeaderViewHolder extends CommonHolder {
        public CategoryHeaderViewHolder(View itemView) {
            super (itemView);
            itemView.findViewById (R.id.deskCategoryTitleLayout).setVisibility (View.GONE);
            itemView.findViewById (R.id.deskCategoryNameLayout).setVisibility (View.VISIBLE);

        }

        @Override
        public void setDataForView(int position) {

        }
    }

    /**
     * Subcategory rows add an article-count line below the title.
     */
    public class CategorySubViewHolder extends CommonHolder {

        /**
         * Starts hidden on each bind and is shown only when the category has articles.
         */
        public TextView deskCategorySection;

        public CategorySubViewHolder(View view) {
            super (view);
            view.findViewById (R.id.deskCategoryTitleLayout).setVisibility (View.VISIBLE);
            view.findViewById (R.id.deskCategoryNameLayout).setVisibility (View.GONE);
            deskCategorySection = (TextView) view.findViewById (R.id.deskCategorySection);
            setCategoryClickListener(view);

        }

        @Override
        public void setDataForView(int position) {

        }


    }

    /**
     * Wraps a view that is itself a ProgressBar; the constructor casts it directly.
     */
    static class LoadingMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;

        LoadingMoreHolder(View view) {
            super(view);
            progress = (ProgressBar) view;
        }
    }

    /**
     * Holder for past search queries. The click handler reads the query from the view tag.
     */
    public class SearchHolder extends RecyclerView.ViewHolder {
        public TextView searchResultText;
        public TextView title;
        public ImageView suggestionIcon;

        public SearchHolder(View itemView) {
            super(itemView);
            searchResultText = (TextView) itemView.findViewById(R.id.deskhelpsearch);
            title = (TextView) itemView.findViewById(R.id.deskCategoryTitle);
            suggestionIcon = (ImageView) itemView.findViewById(R.id.deskSuggestionType);
            // The listener is attached once, so it depends on bindSearchHistory setting the tag on
            // each bind, and it does nothing while adapterContract is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (adapterContract != null) {
                        adapterContract.onSearchHistoryItemClicked((String) view.getTag());
                    }
                }
            });
        }

    }
}
