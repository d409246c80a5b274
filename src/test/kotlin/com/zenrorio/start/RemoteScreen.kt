package com.zenrorio.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import android.view.KeyEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import java.io.File
import java.time.Duration
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSurfaceView

/**
 * Drives the app as a user with a TV remote does, under Robolectric: starts an activity, opens
 * each activity that the top one starts (delivering results back when one finishes), presses
 * remote keys, and tells what the screen shows.
 */
class RemoteScreen {
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int)

    private val stack = ArrayList<Entry>()

    val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    /** When false, the activities that the app starts are left for the test to read (shadowOf(top).nextStartedActivity). */
    var followStarts = true

    fun start(activity: Class<out Activity>, intent: Intent? = null): RemoteScreen {
        // A TV's windows are in non-touch mode: each gives the first focus itself, and views that are focusable
        // only outside touch mode take it (Robolectric puts windows in touch mode when it draws real graphics).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // What the manifest's lifecycle-process provider does as the process starts (Robolectric creates providers on
        // demand): the process lifecycle follows this app's activities; and the TV's video decoder, once a process.
        val app = RuntimeEnvironment.getApplication()
        if (processApp !== app) {
            processApp = app
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
            installVideoDecoder()
        }
        launch(Robolectric.buildActivity(activity, intent), -1)
        return settle()
    }

    /**
     * Lets the main looper, the app's background work and its timers run until nothing changes
     * for a while (at most [maxMillis] of real time), opening and closing activities on the way.
     */
    fun settle(maxMillis: Long = 8000): RemoteScreen {
        val end = System.currentTimeMillis() + maxMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if ((followStarts && openStarted()) or closeFinished()) quietSince = System.currentTimeMillis()
            if (System.currentTimeMillis() - quietSince > 700) break
            Thread.sleep(20)
        }
        return this
    }

    /** Settles until [done] holds (the app's network work can outlast one settle), for at most [maxMillis]. */
    fun settleUntil(maxMillis: Long = 20000, done: () -> Boolean): RemoteScreen {
        val end = System.currentTimeMillis() + maxMillis
        while (!done() && System.currentTimeMillis() < end) settle(1000)
        return this
    }

    /**
     * Presses the keys one by one (names of KeyEvent.KEYCODE_*, e.g. DPAD_DOWN, or DOWN, CENTER, BACK), settling after each;
     * an item that is no key name is typed into the focused field, as the on-screen keyboard commits a word.
     */
    fun press(vararg keys: String): RemoteScreen {
        for (key in keys) {
            val code = KeyEvent.keyCodeFromString("KEYCODE_" + key.uppercase().let { if (it in DPAD) "DPAD_$it" else it })
            val target = top ?: return this
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                val field = requireNotNull(focusedView()?.takeIf { it.onCheckIsTextEditor() }) { "unknown key $key, and no text field has the focus" }
                field.onCreateInputConnection(EditorInfo())!!.commitText(key, 1)
                settle()
                continue
            }
            val dialog = openDialogs(target).lastOrNull()
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                val event = KeyEvent(action, code)
                val handled = if (dialog != null) dialog.dispatchKeyEvent(event) else target.dispatchKeyEvent(event)
                // As the window does with an arrow key's press that no view took: move the focus that way.
                FOCUS_DIRECTIONS[code]?.takeIf { !handled && action == KeyEvent.ACTION_DOWN }?.let { direction ->
                    moveFocus((dialog?.window ?: target.window).decorView as ViewGroup, direction)
                }
            }
            settle()
        }
        return this
    }

    /** What the window does with an unhandled arrow: the next view that way takes the focus, else the focused one may move. */
    private fun moveFocus(root: ViewGroup, direction: Int) {
        val focused = root.findFocus() ?: return run { root.restoreDefaultFocus() }
        val next = focused.focusSearch(direction)
        if (next != null && next != focused) {
            val rect = Rect().also { focused.getFocusedRect(it) }
            root.offsetDescendantRectToMyCoords(focused, rect)
            root.offsetRectIntoDescendantCoords(next, rect)
            if (next.requestFocus(direction, rect)) return
        }
        root.dispatchUnhandledMove(focused, direction)
    }

    /** The visible texts of the top activity and its open dialogs, in layout order. */
    fun texts(): List<String> {
        val activity = top ?: return emptyList()
        val roots = listOf(activity.window.decorView) + openDialogs(activity).mapNotNull { it.window?.decorView }
        return roots.flatMap { root -> ArrayList<String>().also { collectTexts(root, it) } }
    }

    /** The focused view of the top window (the activity's, or its dialog's on top), as [describe] names it. */
    fun focused(): String = focusedView()?.let { describeView(it) } ?: "nothing"

    /** The texts of the focused view when it is one item of a list or grid; null when none is (e.g. the grid holds the focus as a whole). */
    fun focusedItem(): List<String>? = focusedView()?.takeIf { it.parent is RecyclerView }?.let { ArrayList<String>().apply { collectTexts(it, this) } }

    private fun focusedView(): View? {
        val activity = top ?: return null
        return (openDialogs(activity).lastOrNull()?.window ?: activity.window).decorView.findFocus()
    }

    /** What the screen shows: the activity on top, its fragments, the visible texts and the focused view. */
    fun describe(): String = buildString {
        val activity = top
        appendLine("activity: ${activity?.javaClass?.name ?: "none (the app closed)"}")
        if (activity == null) return@buildString
        if (activity is FragmentActivity) {
            appendLine("fragments:")
            describeFragments(activity.supportFragmentManager, "  ", this)
        }
        appendLine("texts:")
        texts().forEach { appendLine("  $it") }
        appendLine("focused: " + focused())
    }

    /** Draws the top activity's window, and its dialogs' windows centred over it as the window manager puts them, into a PNG file. */
    fun png(file: File) {
        val activity = top ?: return
        val root = activity.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 960
        val height = root.height.takeIf { it > 0 } ?: 540
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (dialog in openDialogs(activity).mapNotNull { it.window?.decorView }) {
            canvas.save()
            canvas.translate((width - dialog.width) / 2f, (height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Closes every activity, and ends the process as a device does: its lifecycle goes to the background 700 ms after
     * the last activity stops, and the app's observer of it goes with the process (the lifecycle outlives each test's
     * app in the JVM).
     */
    fun finishAll() {
        while (stack.isNotEmpty()) {
            runCatching { stack.removeAt(stack.size - 1).controller.close() }
        }
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)) }
        runCatching { ProcessLifecycleOwner.get().lifecycle.removeObserver(KoinJavaComponent.get(ActivityLifecycleObserver::class.java)) }
    }

    private fun launch(controller: ActivityController<out Activity>, requestCode: Int) {
        stack.lastOrNull()?.controller?.pause()
        stack.add(Entry(controller, requestCode))
        controller.setup()
        stack.getOrNull(stack.size - 2)?.controller?.stop()
    }

    /** Re-creates the top activity, as a configuration change does. */
    fun recreate(): RemoteScreen {
        stack.last().controller.recreate()
        return settle()
    }

    /** Opens what the top activity started; true when it opened one. */
    private fun openStarted(): Boolean {
        val activity = top ?: return false
        val shadow = shadowOf(activity)
        val intent = shadow.nextStartedActivity ?: return false
        val forResult = shadow.nextStartedActivityForResult
        val requestCode = forResult?.takeIf { it.intent.filterEquals(intent) }?.requestCode ?: -1
        val name = intent.component?.className ?: return true
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name, true, activity.classLoader) as Class<out Activity>
        launch(Robolectric.buildActivity(type, intent), requestCode)
        return true
    }

    /** Closes the finished activities on top, handing each one's result to the one below; true when it closed one. */
    private fun closeFinished(): Boolean {
        var closed = false
        while (stack.isNotEmpty() && stack.last().controller.get().isFinishing) {
            // One that started another as it finished (e.g. in onActivityResult) goes once that one is open.
            if (followStarts && shadowOf(stack.last().controller.get()).peekNextStartedActivity() != null) break
            val entry = stack.removeAt(stack.size - 1)
            val finished = entry.controller.get()
            val result = shadowOf(finished)
            entry.controller.close()
            stack.lastOrNull()?.let { below ->
                if (entry.requestCode >= 0) {
                    shadowOf(below.controller.get()).callOnActivityResult(entry.requestCode, result.resultCode, result.resultIntent)
                }
                below.controller.start().resume()
            }
            closed = true
        }
        stack.dropLast(1).filter { it.controller.get().isFinishing }.forEach { entry ->
            stack.remove(entry)
            runCatching { entry.controller.close() }
            closed = true
        }
        return closed
    }

    /** The dialogs showing over the activity: its dialog fragments' and the plain ones it opened. */
    private fun openDialogs(activity: Activity): List<Dialog> {
        val fragments = if (activity is FragmentActivity) allFragments(activity.supportFragmentManager)
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog } else emptyList()
        val plain = ShadowDialog.getShownDialogs().filter { it.ownerActivity == activity || it.context.let { c -> c is ContextWrapper && c.baseContext == activity } }
        return (fragments + plain).distinct().filter { it.isShowing }
    }

    private fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + if (it.isAdded) allFragments(it.childFragmentManager) else emptyList() }

    private fun describeFragments(manager: FragmentManager, indent: String, out: StringBuilder) {
        for (fragment in manager.fragments) {
            if (!fragment.isAdded) continue
            out.appendLine(indent + fragment.javaClass.name + if (fragment.isVisible) "" else " (hidden)")
            describeFragments(fragment.childFragmentManager, "$indent  ", out)
        }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString()?.trim().orEmpty()
            if (text.isNotEmpty()) out.add(text.replace('\n', ' '))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    private fun describeView(view: View): String {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val texts = ArrayList<String>().also { collectTexts(view, it) }
        return view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + if (texts.isEmpty()) "" else " " + texts.joinToString(" | ", "\"", "\"")
    }

    companion object {
        /** The app whose process the lifecycle follows; each test has a new one. */
        private var processApp: Application? = null
        private val DPAD = setOf("UP", "DOWN", "LEFT", "RIGHT", "CENTER")
        private val FOCUS_DIRECTIONS = mapOf(
            KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
        )
    }
}

/**
 * A stand-in for the TV's H.264 decoder, which Robolectric lacks: it hands each picture on as it came, so that the
 * player takes up the streams' video, as on the TV, and reports its format (the players' quality).
 */
private fun installVideoDecoder() {
    val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
        .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileBaseline; level = CodecProfileLevel.AVCLevel4 }))
        .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("standin.avc.decoder").setCapabilities(capabilities).build())
    ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1 shl 16, 1 shl 16) { input, output -> output.put(input) })
}

/**
 * A stand-in for the TV's video surface, which Robolectric's SurfaceView lacks (its holder has no Surface, so the
 * player would decode to a placeholder and never show a picture or report its size): the holder's Surface is over a
 * SurfaceTexture. robolectric.properties puts it in place of Robolectric's shadow.
 */
@Implements(SurfaceView::class)
class ShadowTvSurfaceView : ShadowSurfaceView() {
    private val holder = object : ShadowSurfaceView.FakeSurfaceHolder() {
        private val surface = Surface(SurfaceTexture(false))

        override fun getSurface() = surface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder

    override fun getFakeSurfaceHolder() = holder
}
