/*
 * Keeps the shelf in drama.db on the calling thread. db opens the database, creates the table if
 * needed, runs the block and closes it, so every call is one open and close. query returns all
 * rows ordered by id; delete, deleteAll and saveAll change rows and pass the remaining rows to the
 * callback after the database is closed.
 */
package repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.kq.bjmfdj.App
import model.MMyShelf

/** The local shelf table; each call hands the shelf it leaves to its callback. */
object DramaDbManager {
    /**
     * Opened with mode 0, which is private.
     */
    private fun <T> db(block: (SQLiteDatabase) -> T): T =
        App.context.openOrCreateDatabase("drama.db", 0, null).use {
            // Runs on every open, so any call works on a fresh install.
            it.execSQL("CREATE TABLE IF NOT EXISTS shelf (id INTEGER PRIMARY KEY, title TEXT, cover TEXT)")
            block(it)
        }

    private fun shelf(d: SQLiteDatabase): List<MMyShelf> =
        d.query("shelf", null, null, null, null, null, "id").use { c ->
            generateSequence { if (c.moveToNext()) MMyShelf(c.getInt(0), c.getString(1), c.getString(2)) else null }.toList()
        }

    fun query() = db(::shelf)

    fun delete(items: List<MMyShelf>, callback: (List<MMyShelf>) -> Unit) = callback(db { d ->
        items.forEach { d.delete("shelf", "id = ?", arrayOf(it.id.toString())) }
        shelf(d)
    })

    fun deleteAll(callback: (List<MMyShelf>) -> Unit) = callback(db {
        it.delete("shelf", null, null)
        shelf(it)
    })

    fun saveAll(list: List<*>, callback: (List<MMyShelf>) -> Unit) = callback(db { d ->
        for (item in list) {
            // Every element must be an MMyShelf, or the cast throws partway through the loop,
            // after the earlier rows are already written.
            val shelf = item as MMyShelf
            val values = ContentValues().apply { put("id", shelf.id); put("title", shelf.title); put("cover", shelf.cover) }
            // CONFLICT_REPLACE overwrites the row with the same id, so saving a list twice does
            // not duplicate rows.
            d.insertWithOnConflict("shelf", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
        shelf(d)
    })
}
