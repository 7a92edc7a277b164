/*
 * One shelf row: id, title and cover as stored in DramaDbManager's table, plus an isSelected flag
 * that is never written to the table.
 */
package model

class MMyShelf(var id: Int = 0, var title: String? = null, var cover: String? = null) {
    var isSelected = false
}
