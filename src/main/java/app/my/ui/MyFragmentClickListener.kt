/*
 * Maps each button on MyFragment to an action, using the type code fixed at construction to choose
 * it, so one listener class serves every button. The actions are deleting ticked shelf rows,
 * clearing watch history, switching mode on the host MainActivity and on the fragment, toggling
 * edit mode, showing the delete and clear dialogs, and opening the settings or login screens. The
 * two delete paths hand their results to UpdateDialogController or IndexedHandler as
 * DramaDbManager callbacks. Every other action calls straight into the fragment.
 */
package app.my.ui

import android.view.View
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.my.GnDramaListPageFragment
import com.kq.bjmfdj.ui.my.MyFragment
import com.kq.bjmfdj.ui.setting.SettingActivity
import controller.UpdateDialogController
import handler.IndexedHandler
import helpers.Extensions
import login.LoginLauncher
import model.MMyShelf
import repository.DramaDbManager
import repository.FavoriteTypeEnum
import types.SubtitleType

/**
 * Types outside 0 to 10 fall through to the same cancel action as type 1.
 */
class MyFragmentClickListener(@JvmField val fragment: MyFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Deletes the rows ticked in the edit list. The current page must be a
                // GnDramaListPageFragment or the cast throws. With no current page, nothing
                // happens.
                val pageFragment = fragment.currentPageFragment()
                if (pageFragment != null) {
                    val mainFragment = pageFragment as GnDramaListPageFragment
                    val value: FavoriteTypeEnum? = mainFragment.favoriteType
                    // Both favorite-type branches build the same list and issue the same delete.
                    // If there is no adapter or no data list, delete still receives an empty list.
                    if (value == FavoriteTypeEnum.DJ) {
                        // 收集已勾选的条目
                        val items: MutableList<MMyShelf> = ArrayList()
                        if (fragment.editListAdapter != null && fragment.editListAdapter!!.dataList != null) {
                            for (item in fragment.editListAdapter!!.dataList!!) {
                                if (item.isSelected) {
                                    items.add(item)
                                }
                            }
                        }
                        Extensions.dramaDbManager()
                        // Code 3 with the deleted items and both fragments is passed as delete's
                        // callback.
                        val callback = UpdateDialogController(3, items, fragment, mainFragment)
                        DramaDbManager.delete(items, callback)
                    } else {
                        val items: MutableList<MMyShelf> = ArrayList()
                        if (fragment.editListAdapter != null) {
                            if (fragment.editListAdapter!!.dataList != null) {
                                for (item in fragment.editListAdapter!!.dataList!!) {
                                    if (item.isSelected) {
                                        items.add(item)
                                    }
                                }
                            }
                        }
                        Extensions.dramaDbManager()
                        val callback = UpdateDialogController(3, items, fragment, mainFragment)
                        DramaDbManager.delete(items, callback)
                    }
                }
            }

            1 -> {
                fragment.onCancelClick()
            }

            2 -> {
                // If the dialog has not been created, the click does nothing.
                if (fragment.deleteDialog != null) {
                    fragment.deleteDialog!!.show()
                }
            }

            3 -> {
                // Clears watch history, but only when the current page is a ContinuePageFragment
                // showing SubtitleType.History. Other subtitle types do nothing, and other page
                // classes throw on the cast.
                val pageFragment = fragment.currentPageFragment()
                if (pageFragment != null) {
                    val continueFragment = pageFragment as ContinuePageFragment
                    if (continueFragment.pageType == SubtitleType.History) {
                        Extensions.dramaDbManager()
                        val callback = IndexedHandler(
                            5,
                            continueFragment,
                            fragment
                        )
                        DramaDbManager.deleteAll(callback)
                        // refresh(true) runs as soon as deleteAll returns. It is not triggered by
                        // the IndexedHandler callback.
                        continueFragment.refresh(true)
                    }
                }
            }

            4 -> {
                // Types 4 and 5 form an on/off pair. The host, which must be a MainActivity,
                // switches first and then the fragment switches to the same mode. A missing host
                // only skips the activity step.
                if (fragment.mainHost != null) {
                    (fragment.mainHost as MainActivity?)!!.changeMode(true)
                }
                fragment.changeMode(true)
            }

            5 -> {
                if (fragment.mainHost != null) {
                    (fragment.mainHost as MainActivity?)!!.changeMode(false)
                }
                fragment.changeMode(false)
            }

            6 -> {
                if (fragment.clearDialog != null) {
                    fragment.clearDialog!!.show()
                }
            }

            7 -> {
                // The flag is flipped before updateEditMode so the UI is redrawn from the new
                // value.
                fragment.editMode = !fragment.editMode
                fragment.updateEditMode()
            }

            8 -> {//去设置界面
                // Types 8 and 9 open the same settings screen.
                SettingActivity.launcher.startActivity(fragment.requireActivity())
            }

            9 -> {//去设置界面
                SettingActivity.launcher.startActivity(fragment.requireActivity())
            }

            10 -> {
                // Type 10 starts login from the hosting activity. requireActivity throws if the
                // fragment is detached.
                LoginLauncher.start(fragment.requireActivity())
            }

            else -> {
                fragment.onCancelClick()
            }
        }
    }

}
