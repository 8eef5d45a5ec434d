/*
 * Gathers the helpers the note tests share on top of AppDriver: opening activities through
 * Robolectric controllers that are remembered so closeAll can destroy them newest first and close
 * the local database, following the app's own launches through nextScreen, and reading
 * RecyclerView rows and the StubServer's userNotes table. It also feeds the app's image picker
 * through a content provider registered under the MediaStore authority, builds pen dots for the
 * pad, and shadows TextureView so its frame can be read. logIn must run before notesTab, since
 * main is lateinit, and each test ends with closeAll so controllers do not pile up in the shared
 * object.
 */
package com.cyvitec.note

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.provider.MediaStore
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyvitec.AppDriver
import com.cyvitec.AppDriver.openTab
import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.main.view.MainActivity
import com.cyvitec.note.ui.activity.NoteSubjectActivity
import com.cyvitec.note.ui.activity.NoteWeiFenKeActivity
import com.cyvitec.stubserver.StubServer
import com.google.gson.JsonObject
import java.io.File
import kr.neolab.sdk.ink.structure.Dot
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowView

/** What the note tests share: a login through the app, screens, lists, dialogs and the stand-in's rows. */
object NoteDriver {
    /** The screens a test opened, closed after it (the app's event bus is static and would keep them). */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * Records the controller before setup, so closeAll still reaches it if setup throws; setup
     * drives the activity through create, start and resume, and get returns the live instance.
     * With no intent, a plain explicit intent for cls is used.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent ?: Intent(AppDriver.app, cls))
        opened += controller
        return controller.setup().get()
    }

    /**
     * Closes the screens the test opened, newest first, and the local database, as leaving the app
     * would (its manager is static and would keep this test's database open for the next).
     */
    fun closeAll() {
        // Newest first, because later screens were usually started from earlier ones; runCatching
        // keeps one failing teardown from skipping the rest, and screens already destroyed are
        // left alone.
        for (controller in opened.reversed()) {
            runCatching { if (!controller.get().isDestroyed) controller.pause().stop().destroy() }
        }
        // The list lives in a singleton object, so without clearing it the next call to closeAll
        // would walk this test's controllers again.
        opened.clear()
        LocalDBManager.getInstance().close()
    }

    /**
     * Set only by logIn; notesTab throws an uninitialized-property error if it is called first.
     */
    private lateinit var main: MainActivity

    /** From the launcher through the login screen to the home shell, as the student would. */
    fun logIn() {
        main = AppDriver.logIn()
    }

    /** The notes tab's view, from the home shell's menu. */
    fun notesTab(): View = main.openTab<Fragment>("MainNote").requireView()

    /**
     * Starts the next activity the app asked for, as the system would: its Intent crosses a Parcel,
     * so the new screen gets copies of the extras, not the caller's objects.
     */
    fun nextScreen(): Activity? {
        // nextStartedActivity removes the intent it returns from the application shadow's queue,
        // so each call sees the next launch; null means the app started nothing.
        val asked = shadowOf(AppDriver.app).nextStartedActivity ?: return null
        val parcel = Parcel.obtain()
        asked.writeToParcel(parcel, 0)
        // The parcel is rewound to position 0 before reading, otherwise createFromParcel would
        // read from the end of what was written.
        parcel.setDataPosition(0)
        val intent = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return open(cls, intent)
    }

    /** The undivided pen pages, opened as the notes tab opens them. */
    fun undividedScreen(): NoteWeiFenKeActivity = open(NoteWeiFenKeActivity::class.java)

    /** A subject's notes, opened as the notes tab opens them. */
    fun subjectScreen(subjectId: String, name: String): NoteSubjectActivity =
        open(NoteSubjectActivity::class.java, Intent(AppDriver.app, NoteSubjectActivity::class.java)
            .putExtra("subject_id", subjectId).putExtra("subject_name", name))

    /**
     * Scrolling first makes the RecyclerView lay out and bind the position, and the 50 ms idle
     * lets that layout pass run; the !! then fails the test when the position is out of range or
     * still unbound.
     */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        AppDriver.idle(50)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The lambda is re-read on every poll, so a list that appears late is still found; a null list
     * or adapter counts as not ready. Returns whether waitFor saw the exact count, which callers
     * assert.
     */
    fun waitRows(list: () -> RecyclerView?, count: Int) =
        AppDriver.waitFor { list()?.adapter?.itemCount == count }

    /** Confirms the dialog the screen shows last. */
    fun confirmDialog() {
        // getLatestDialog is the dialog created last; the confirm button comes from lib_common's
        // dialog layout, and the idle afterwards lets the click's work run.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(com.cyvitec.lib_common.R.id.tv_confirm).performClick()
        AppDriver.idle(50)
    }

    /** The student's notes the stand-in holds, by id. */
    fun StubServer.note(id: Long): JsonObject? =
        store.table("userNotes").map { it.asJsonObject }.firstOrNull { it.get("id").asLong == id }

    /**
     * Every userNotes row is parsed as an object and then filtered; no match gives an empty list,
     * not null.
     */
    fun StubServer.notes(filter: (JsonObject) -> Boolean): List<JsonObject> =
        store.table("userNotes").map { it.asJsonObject }.filter(filter)

    /** Image files of the device, as the media store lists them (JPEG and PNG). */
    fun deviceImages(vararg names: String): List<File> {
        // Each file gets 2048 bytes whose step grows with its index (byte n is n*(i+3)), so two
        // images never share content and an upload can be matched back to its file by bytes; the
        // second file's byte 5, for instance, is 20.
        val dir = File(AppDriver.app.cacheDir, "photos").apply { mkdirs() }
        val files = names.mapIndexed { i, name -> File(dir, name).apply { writeBytes(ByteArray(2048) { (it * (i + 3)).toByte() }) } }
        // Set before the provider is registered, since query reads the companion list each time it
        // runs.
        MediaImages.files = files
        // Registering under MediaStore.AUTHORITY makes the app's media queries reach MediaImages
        // instead of the real media store.
        Robolectric.setupContentProvider(MediaImages::class.java, MediaStore.AUTHORITY)
        return files
    }

    /** The media store's images (a provider of this machine's files), newest last. */
    class MediaImages : ContentProvider() {
        /**
         * Shared by all instances; ids follow list order starting at 1, so the last file is the
         * newest.
         */
        companion object {
            var files: List<File> = emptyList()
        }

        /**
         * The uri, projection, selection and sort are ignored; args is taken as the list of MIME
         * types to accept. With a.jpg and b.png and args ["image/png"], only the row (2, b.png's
         * path, image/png) comes back; with null args both rows do.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE))
            files.forEachIndexed { i, f ->
                val mime = if (f.name.endsWith(".png")) "image/png" else "image/jpeg"
                if (args == null || mime in args) cursor.addRow(arrayOf(i + 1, f.absolutePath, mime))
            }
            return cursor
        }

        /**
         * onCreate returns true so the provider counts as started; the other operations do
         * nothing, returning no type, no inserted uri and zero changed rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** The dots of a stroke the pen writes on a page (of a notebook, note 0, unless a book is given): down, moves, up. */
    fun penStroke(page: Int = 1, book: Int = 0): List<Dot> {
        // One base time for the whole stroke; each dot adds 10 ms, so the four dots span 30 ms.
        val time = System.currentTimeMillis()
        // Each pair gives a dot's type and x; y rises by one per dot, from 20 to 23.
        return listOf(17 to 10f, 18 to 20f, 18 to 30f, 20 to 40f).mapIndexed { i, (type, x) ->
            Dot(x, 20f + i, 200, type, time + i * 10, 0, 0, book, page, 0, 0, 0, 0, 0)
        }
    }

    /**
     * The pad's frame. A TextureView's frame lives in the GPU, which Robolectric does not have:
     * this shadow hands back a blank frame of the view's size, as the pad would after clearing.
     */
    @Implements(TextureView::class)
    class PadFrame : ShadowView() {
        /**
         * coerceAtLeast(1) keeps createBitmap from rejecting a zero width or height, which a view
         * that has not been laid out yet reports.
         */
        @Implementation
        fun getBitmap(): Bitmap = Bitmap.createBitmap(realView.width.coerceAtLeast(1), realView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    }
}
