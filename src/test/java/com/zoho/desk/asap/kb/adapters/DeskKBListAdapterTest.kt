/*
 * Sets up the help-desk SDK's DeskKBListAdapter on a RecyclerView in a plain Robolectric activity
 * and wires both of its contracts to append strings to a click log. It feeds the adapter a mixed
 * list of header strings, categories, an article and a search-history entry. The test reads each
 * bound row to check visibility, text and which substrings carry a ForegroundColorSpan for the
 * query. It then clicks rows to check which contract methods fire and in what order. Last, it
 * replaces the list to check that a reused header holder becomes visible again.
 */
package com.zoho.desk.asap.kb.adapters

import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.asap.common.entities.DeskSearchHistoryEntity
import com.zoho.desk.asap.kb.R
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy
import com.zoho.desk.asap.kb.utils.KBFragmentContract
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The help-center list as the help-desk SDK's knowledge-base screen sets it up. */
@RunWith(RobolectricTestRunner::class)
class DeskKBListAdapterTest {

    private fun category(id: String, name: String, parent: String?, description: String?, articles: String) =
        KBCategoryEntitiy().apply {
            this.id = id; this.name = name; parentCategoryId = parent; this.description = description
            // sectionsCount is always "0", which shows up as the last field of each activity
            // category click.
            articlesCount = articles; sectionsCount = "0"
        }

    /** The knowledge-base screen: a RecyclerView in an activity, the adapter with the screen's contracts. */
    private fun screen(items: List<Any>, query: String, clicks: MutableList<String>): RecyclerView {
        // Builds the activity and runs it through setup, so setContentView attaches the list to a
        // live window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = DeskKBListAdapter(list, null, activity)
        adapter.setFragmentActivityContract(object : KBFragmentContract.ListFragmentActivityContract {
            override fun onArticleItemClicked(articleTitle: String, articleId: String) {
                clicks += "activity article $articleTitle $articleId"
            }
            override fun onKBCategoryItemClicked(title: String, id: String, parentId: String?, articles: String, sections: String) {
                clicks += "activity category $title $id $parentId $articles $sections"
            }
        })
        adapter.setFragmentAdapterContract(object : KBFragmentContract.ListFragmentAdapterContract {
            override fun onArticleItemClicked(articleId: String, articleTitle: String) { clicks += "adapter article $articleId $articleTitle" }
            override fun onCategoryItemClicked(categoryId: String, categoryTitle: String) { clicks += "adapter category $categoryId $categoryTitle" }
            override fun onSearchHistoryItemClicked(searchQuery: String) { clicks += "adapter history $searchQuery" }
        })
        // The adapter is attached before setCategoryList and lay(), so the rows are bound when the
        // test looks up holders.
        list.adapter = adapter
        adapter.setCategoryList(items.toMutableList(), HashMap<String, String>(), query)
        list.lay()
        return list
    }

    private fun RecyclerView.lay() {
        // An exact 1080×4000 size lets all six rows be laid out. A row off screen would have no
        // holder, and row() would throw on its !!.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Item view of the holder bound at an adapter position; throws if that position is not laid
     * out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun RecyclerView.text(position: Int, id: Int) = row(position).findViewById<TextView>(id)

    /**
     * Returns the substring under each foreground span; the cast fails if the view's text is not
     * Spanned.
     */
    private fun highlighted(view: TextView): List<String> {
        val text = view.text as Spanned
        return text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
    }

    @Test
    fun `help-center list binds each row type, highlights the query and reports clicks`() {
        val clicks = mutableListOf<String>()
        val list = screen(listOf(
            "Sections",
            category("11", "Passwords and PINs", null, "Keep your account safe", "3"),
            category("12", "Coins", "10", null, "4"),
            "Popular articles",
            KBArticleEntity().apply { id = "501"; title = "Reset your PASSWORD" },
            DeskSearchHistoryEntity().apply { value = "redeem" }), "pass", clicks)
        val context = list.context

        // The "Sections" header at position 0 is hidden, while "Popular articles" at position 3 is
        // shown.
        assertEquals(View.GONE, list.text(0, R.id.deskCategoryName).visibility)
        assertEquals("Passwords and PINs", list.text(1, R.id.deskCategoryTitle).text.toString())
        // The query "pass" matches case-insensitively, and the span covers the title's own casing:
        // "Pass" here, "PASS" in the article title.
        assertEquals(listOf("Pass"), highlighted(list.text(1, R.id.deskCategoryTitle)))
        assertEquals("Keep your account safe", list.text(1, R.id.deskCategoryDescription).text.toString())
        assertEquals(View.VISIBLE, list.text(1, R.id.deskCategoryDescription).visibility)
        // The logo shows the category name's first letter.
        assertEquals("P", list.text(1, R.id.deskCategoryLogo).text.toString())
        assertEquals("Coins", list.text(2, R.id.deskCategoryTitle).text.toString())
        assertEquals(emptyList<String>(), highlighted(list.text(2, R.id.deskCategoryTitle)))
        // The count line uses the multiple-article string with the count "4".
        assertEquals(context.getString(R.string.DeskPortal_Helpcenter_article_count_multiple, "4"), list.text(2, R.id.deskCategorySection).text.toString())
        assertEquals("Popular articles", list.text(3, R.id.deskCategoryName).text.toString())
        assertEquals(listOf("PASS"), highlighted(list.text(4, R.id.deskCategoryTitle)))
        // 19 is the length of "Reset your PASSWORD" (5 + 1 + 4 + 1 + 8), so the range covers the
        // whole title.
        val span = (list.text(4, R.id.deskCategoryTitle).text as Spanned).getSpans(0, 19, ForegroundColorSpan::class.java)[0]
        // The span color is the app's pinky_red with its alpha forced to opaque.
        assertEquals(ContextCompat.getColor(context, com.free.sharecoin.R.color.pinky_red) or 0xFF000000.toInt(), span.foregroundColor)
        assertEquals("redeem", list.text(5, R.id.deskhelpsearch).text.toString())

        // Category and article clicks fire the adapter contract, then the activity contract; a
        // history click fires only the adapter's.
        list.row(1).performClick()
        list.row(2).performClick()
        list.row(4).performClick()
        list.row(5).performClick()
        assertEquals(listOf(
            "adapter category 11 Passwords and PINs", "activity category Passwords and PINs 11 null 3 0",
            "adapter category 12 Coins", "activity category Coins 12 10 4 0",
            "adapter article 501 Reset your PASSWORD", "activity article Reset your PASSWORD 501",
            "adapter history redeem"), clicks)

        // A list update binds the hidden subheading's holder to another header, which shows.
        (list.adapter as DeskKBListAdapter).setCategoryList(mutableListOf<Any>("Popular articles"), HashMap<String, String>(), "")
        // After the update, position 0 shows the header with its text.
        list.lay()
        assertEquals(View.VISIBLE, list.text(0, R.id.deskCategoryName).visibility)
        assertEquals("Popular articles", list.text(0, R.id.deskCategoryName).text.toString())
    }
}
