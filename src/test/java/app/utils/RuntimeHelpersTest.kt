package app.utils

import android.text.TextDirectionHeuristics
import android.view.ActionMode
import android.widget.TextView
import androidx.datastore.core.DataMigration
import androidx.datastore.core.InitializerApi
import app.contacts.ContactQueries
import app.contacts.ItemCombiner
import datastore.MigrationTransform
import java.io.*
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowTrace

@RunWith(RobolectricTestRunner::class)
class RuntimeHelpersTest {
    private class Named(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key)

    private object KeyA : CoroutineContext.Key<Named>
    private object KeyB : CoroutineContext.Key<Named>

    private class W(val name: String, override val key: CoroutineContext.Key<*>) : CoroutineContext.Element {
        override fun toString() = name
    }

    @Test
    fun lenientFormatFillsAndAppends() {
        with(ContactsQueries) {
        // A placeholder without an argument stays as literal "%s".
        assertEquals("a 1 b %s", lenientFormat("a %s b %s", 1))
        // Surplus arguments are appended in brackets, and null prints as "null".
        assertEquals("x null [2, z]", lenientFormat("x %s", null, 2, "z"))
        val bad = object : Any() {
            override fun toString(): String = throw IllegalStateException()
        }
        // A toString that throws is replaced with "<class@hash threw ExceptionName>" instead of
        // propagating.
        val text = lenientFormat("%s!", bad)
        assertTrue(text, text.startsWith("<" + bad.javaClass.name + "@") && text.endsWith(" threw java.lang.IllegalStateException>!"))
    }}

    @Test
    fun deepEqualsAndHashAgree() {
        with(ContactsQueries) {
        // NaN matches NaN and -0.0 matches 0.0 in lists, primitive arrays and nested arrays, and
        // map order is ignored. The hash has to agree with this equality.
        val left = mapOf("a" to listOf(Double.NaN, -0.0), "b" to doubleArrayOf(-0.0, 1.5), "c" to arrayOf(floatArrayOf(Float.NaN)))
        val right = linkedMapOf<String, Any>("c" to arrayOf(floatArrayOf(Float.NaN)), "b" to doubleArrayOf(0.0, 1.5), "a" to listOf(Double.NaN, 0.0))
        assertTrue(deepEquals(left, right))
        assertEquals(deepHashCode(left), deepHashCode(right))
        // Numbers of different boxed types never compare equal, even with the same value.
        assertFalse(deepEquals(1.0, 1.0f))
        assertFalse(deepEquals(mapOf("a" to 1), mapOf("b" to 1)))
        assertFalse(deepEquals(listOf(1, 2), listOf(1)))
        assertTrue(deepEquals(byteArrayOf(1, 2), byteArrayOf(1, 2)))
    }}

    @Test
    fun coroutineContextAlgebra() {
        with(ContactsQueries) {
        val a = Named(KeyA)
        val a2 = Named(KeyA)
        val b = Named(KeyB)
        // Adding the empty context returns the same element instance.
        assertSame(a, plusContext(a, EmptyCoroutineContext))
        // a2 has the same key as a, so it replaces a.
        val ab = plusContext(a, b + a2)
        assertSame(a2, ab[KeyA])
        assertSame(b, ab[KeyB])
        assertSame(EmptyCoroutineContext, minusKey(a, KeyA))
        assertSame(a, minusKey(a, KeyB))
        assertSame(a, getElement(a, KeyA))
        assertNull(getElement(a, KeyB))
        // ItemCombiner(10) is the plus step: the interceptor stays outermost, a same-key element replaces the older one.
        val x = W("x", KeyA)
        val disp = object : ContinuationInterceptor {
            override val key get() = ContinuationInterceptor
            override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
            override fun toString() = "disp"
        }
        val y = W("y", KeyB)
        val x2 = W("x2", KeyA)
        val step = ItemCombiner(10)
        // x2 replaces x under KeyA, and disp stays last in the printed order, "[y, x2, disp]",
        // which keeps it outermost.
        val ctx = step(step(step(x, disp), y), x2) as CoroutineContext
        assertEquals("[y, x2, disp]", ctx.toString())
        assertEquals(x + disp + y + x2, ctx)
        assertEquals(ctx, plusContext(x, disp + y + x2))
        // Folding from 0 with ItemCombiner(14) gives 3, one per element.
        assertEquals(3, ctx.fold(0, ItemCombiner(14)))
    }}

    @Test
    fun streamsSetsAndKeySort() {
        with(ContactsQueries) {
        // The values wrap through the whole byte range, so a chunk copied out of place would show
        // up.
        val bytes = ByteArray(20000) { it.toByte() }
        val out = ByteArrayOutputStream()
        assertEquals(20000L, copyStream(ByteArrayInputStream(bytes), out))
        assertArrayEquals(bytes, out.toByteArray())
        // The duplicate is dropped and first-insertion order is kept.
        assertEquals(listOf("b", "a"), setOf("b", "a", "b").toList())
        val sorted = ContactQueries.sortByKey(listOf("b", null, "a", "Z"), { it as String? })
        // Null sorts first, then natural String order, where "Z" comes before lowercase letters.
        assertEquals(listOf(null, "Z", "a", "b"), sorted)
    }}

    private class Step(val should: Boolean, val fail: Throwable?, val cleaned: MutableList<String>, val name: String) : DataMigration {
        override suspend fun shouldMigrate(data: Any?) = should
        override suspend fun migrate(data: Any?): Any? = "$data+$name"
        override suspend fun cleanUp() {
            cleaned.add(name)
            if (fail != null) throw fail
        }
    }

    @Test
    fun datastoreMigrationsRunEveryCleanUp() {
        with(ContactsQueries) {
        val cleaned = ArrayList<String>()
        val first = IllegalStateException("first")
        val second = RuntimeException("second")
        // m2 declines to migrate, so its cleanUp never runs. m4's cleanUp still runs after m1's
        // fails, and its failure is attached as suppressed to the first one.
        val steps = listOf(Step(true, first, cleaned, "m1"), Step(false, null, cleaned, "m2"),
            Step(true, null, cleaned, "m3"), Step(true, second, cleaned, "m4"))
        var stored: Any? = "v0"
        val api = object : InitializerApi {
            override suspend fun updateData(transform: MigrationTransform): Any? {
                stored = transform(stored)
                return stored
            }
        }
        var outcome: Result<Unit>? = null
        // Nothing here actually suspends, so outcome is set before startCoroutine returns.
        suspend { runWithCleanUps(steps, api) }.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it })
        assertEquals(listOf("m1", "m3", "m4"), cleaned)
        assertSame(first, outcome!!.exceptionOrNull())
        assertArrayEquals(arrayOf<Throwable>(second), first.suppressed)
    }}

    @Test
    fun textMetricsAndBaselines() {
        with(ContactsQueries) {
        val tv = widget.CompatTextView(RuntimeEnvironment.getApplication())
        tv.textSize = 20f
        tv.textDirection = TextView.TEXT_DIRECTION_RTL
        val params = getTextMetricsParams(tv)
        assertEquals(text.layout.TextLayoutParams(tv.textMetricsParams), params)
        assertNotEquals(text.layout.TextLayoutParams(tv.paint, TextDirectionHeuristics.LTR, params.breakStrategy,
            params.hyphenationFrequency), params)
        tv.includeFontPadding = true
        setFirstBaselineToTopHeight(tv, 100)
        assertEquals(100, tv.firstBaselineToTopHeight)
        val bottom = tv.paint.fontMetricsInt.bottom
        // The padding is the target minus the font's bottom metric: bottom + 30 gives 30.
        setLastBaselineToBottomHeight(tv, bottom + 30)
        assertEquals(30, tv.paddingBottom)
        // A target at or below the bottom metric leaves the padding unchanged.
        setLastBaselineToBottomHeight(tv, 0)
        assertEquals(30, tv.paddingBottom)
        assertThrows(IllegalArgumentException::class.java) { setFirstBaselineToTopHeight(tv, -1) }
        val callback = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActionMode.Callback::class.java)) { _, _, _ -> true } as ActionMode.Callback
        assertSame(callback, wrapCustomSelectionActionModeCallback(callback, tv))
    }}

    @Test
    fun tracingProbe() {
        with(ContactsQueries) {
        ShadowTrace.setEnabled(true)
        assertTrue(isTraceEnabled())
        ShadowTrace.setEnabled(false)
        assertFalse(isTraceEnabled())
        val cause = IllegalStateException("inside")
        assertSame(cause, assertThrows(IllegalStateException::class.java) {
            // The InvocationTargetException is unwrapped and its cause rethrown as is.
            logReflectionFailure("isTagEnabled", InvocationTargetException(cause))
        })
    }}
}
