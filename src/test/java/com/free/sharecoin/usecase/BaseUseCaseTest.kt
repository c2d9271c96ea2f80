/*
 * Checks BaseUseCase's callback rules through the app's SearchUseCase, obtained by injecting a
 * SearchViewModel from a DaggerAppComponent built on the test app. Each search registers
 * onComplete, onError and onCancel handlers that append to the events list, tagging any callback
 * that runs off the main thread. awaitEvents waits for a count, then idles a while more so that an
 * extra callback would show. The tests cover concurrent executes that share one params map,
 * unsubscribe with work in flight, an exception thrown in onComplete, and a server failure.
 */
package com.free.sharecoin.usecase

import android.os.Looper
import com.free.sharecoin.AppTest
import com.free.sharecoin.dagger.AppModule
import com.free.sharecoin.dagger.DaggerAppComponent
import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.presentation.search.SearchViewModel
import com.free.sharecoin.usecase.search.SearchUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** BaseUseCase's rules, through the app's SearchUseCase (built by its Dagger component) against the server stand-in. */
class BaseUseCaseTest : AppTest() {

    /**
     * Callbacks append here; the list is not synchronized, so the checks rely on callbacks
     * arriving on the main thread.
     */
    private val events = mutableListOf<String>()

    /**
     * Builds a new component and view model on each call, so every test gets a fresh use case.
     */
    private fun searchUseCase(): SearchUseCase =
        SearchViewModel().also { DaggerAppComponent.builder().appModule(AppModule(app)).build().inject(it) }.searchUseCase

    /**
     * Flattens each category's item names in order; !! throws if a category has no itemsList.
     */
    private fun names(categories: List<CategoryItem>) = categories.flatMap { c -> c.itemsList!!.map { it.name } }

    /** Records a callback, and whether it ran on the main thread. */
    private fun record(event: String) {
        events += if (Looper.myLooper() == Looper.getMainLooper()) event else "$event off the main thread"
    }

    /**
     * By default a completion is recorded as "complete" plus the item names found.
     */
    private fun SearchUseCase.search(params: Map<String, Any>, onComplete: (List<CategoryItem>) -> Unit = { record("complete ${names(it)}") }) =
        execute({
            onComplete(onComplete)
            onError { record("error ${it.message}") }
            onCancel { record("cancel") }
        }, params)

    /** Waits for [count] callbacks, then a while longer so that any extra one shows. */
    private fun awaitEvents(count: Int) {
        waitFor("$count callbacks") { events.size >= count }
        // Five rounds of 100 ms virtual idle plus 40 ms of real sleep, giving background work time
        // to post results and the main looper a chance to run them.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(40)
        }
    }

    @Test
    fun `several executes at once each complete with the params they were given`() {
        val useCase = searchUseCase()
        // The map is rewritten after each call, so each keyword getting its own result shows that
        // execute uses the value the map held when it was called.
        val params = mutableMapOf<String, Any>() // one map, rewritten between calls, as the view models do
        for (keyword in listOf("grill", "cafe", "market")) {
            params["keyword"] = keyword
            useCase.search(params)
        }
        awaitEvents(3)
        assertEquals(
            setOf("complete [Nile Grill]", "complete [Bean Corner Cafe]", "complete [Green Basket Market]"),
            events.toSet()
        )
        // Set equality alone would allow duplicates; size 3 means exactly one completion per call.
        assertEquals(3, events.size)
    }

    @Test
    fun `unsubscribe cancels the work in flight, which reports onCancel only, and the use case stays usable`() {
        val useCase = searchUseCase()
        useCase.search(mapOf("keyword" to "grill"))
        useCase.search(mapOf("keyword" to "cafe"))
        // Unsubscribes right after two executes; each reports cancel only, with no complete or
        // error.
        useCase.unsubscribe()
        awaitEvents(2)
        assertEquals(listOf("cancel", "cancel"), events)

        // A later search on the same instance still completes.
        useCase.search(mapOf("keyword" to "grill"))
        awaitEvents(3)
        assertEquals(listOf("cancel", "cancel", "complete [Nile Grill]"), events)
    }

    @Test
    fun `an exception thrown in onComplete ends in onError`() {
        // The exception thrown in onComplete is reported to onError with its message, and nothing
        // else is recorded.
        searchUseCase().search(mapOf("keyword" to "grill")) { throw IllegalStateException("thrown in onComplete") }
        awaitEvents(1)
        assertEquals(listOf("error thrown in onComplete"), events)
    }

    @Test
    fun `a failure of the work reports onError on the main thread`() {
        server.stop()
        searchUseCase().search(mapOf("keyword" to "grill"))
        awaitEvents(1)
        assertEquals(1, events.size)
        // The event text is passed as the message, so a failing assertion shows what arrived.
        assertTrue(events[0], events[0].startsWith("error ") && !events[0].endsWith("off the main thread"))
    }
}
