/*
 * Tests of the My page and the screens it opens: deleting favourites, clearing history, edit mode
 * and the tab bar, settings and login, user info rendering, logout and drama list loading. All run
 * against the backend's shelf and the DramaDbManager store.
 */
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ListView
import app.my.ui.MyFragmentUiUpdater
import com.hf.djdqmf.R
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment
import com.kq.bjmfdj.ui.login.LoginActivity
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.my.GnDramaListPageFragment
import com.kq.bjmfdj.ui.my.MyFragment
import com.kq.bjmfdj.ui.setting.SettingActivity
import com.kq.bjmfdj.ui.my.MyViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.PreferenceStore
import repository.DramaDbManager
import repository.FavoriteTypeEnum
import viewmodel.ViewModelHolder

class MyPageTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Looked up on each use, so it follows whichever fragment is in the container at that moment.
     */
    private val my get() = activity.supportFragmentManager.findFragmentById(R.id.container) as MyFragment
    private fun click(id: Int) = my.binding!!.root.findViewById<View>(id).performClick()

    private fun startSynced() {
        activity = startMain()
        // Synced means three dramas are both in DramaDbManager and in the adapter.
        until { DramaDbManager.query().size == 3 && my.editListAdapter!!.count == 3 }
    }

    @Test
    fun deletesSelectedFavourites() {
        startSynced()
        click(R.id.manageText)
        val list = my.currentPageFragment()!!.view as ListView
        list.performItemClick(null, 0, 0)
        // Selecting rows 0 and 2 and confirming leaves only the middle title, 闪婚总裁, in both the
        // store and the adapter.
        list.performItemClick(null, 2, 0)
        click(R.id.deleteText)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("闪婚总裁"), DramaDbManager.query().map { it.title })
        assertEquals(listOf("闪婚总裁"), my.editListAdapter!!.dataList!!.map { it.title })
        // Confirming also leaves edit mode and closes the delete dialog.
        assertFalse(my.editMode || my.deleteDialog!!.isShowing)
        (my.currentPageFragment() as GnDramaListPageFragment).favoriteType = FavoriteTypeEnum.NOVEL
        click(R.id.manageText)
        list.performItemClick(null, 0, 0)
        click(R.id.deleteText)
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(DramaDbManager.query().isEmpty() && my.editListAdapter!!.count == 0)
    }

    @Test
    fun clearsHistory() {
        startSynced()
        click(R.id.tabHistory)
        // The history tab swaps in a ContinuePageFragment that lists the same three entries.
        until { my.currentPageFragment() is ContinuePageFragment }
        assertEquals(3, (my.currentPageFragment()!!.view as ListView).adapter.count)
        click(R.id.clearText)
        press(DialogInterface.BUTTON_POSITIVE)
        // Clearing empties the list, closes the dialog and also empties DramaDbManager.
        assertEquals(0, (my.currentPageFragment()!!.view as ListView).adapter.count)
        assertFalse(my.clearDialog!!.isShowing)
        assertTrue(DramaDbManager.query().isEmpty())
    }

    @Test
    fun editModeTogglesAndHidesTabBar() {
        activity = startMain()
        val tabBar = activity.findViewById<View>(R.id.tabBar)
        // manageText toggles edit mode and shows the edit bar. editText also hides the activity's
        // tab bar, and doneText and cancelText each bring it back.
        click(R.id.manageText)
        assertTrue(my.editMode && my.binding!!.editBar.visibility == View.VISIBLE)
        click(R.id.manageText)
        assertFalse(my.editMode)
        click(R.id.editText)
        assertTrue(my.editMode && tabBar.visibility == View.GONE)
        click(R.id.doneText)
        assertTrue(!my.editMode && tabBar.visibility == View.VISIBLE)
        click(R.id.editText)
        click(R.id.cancelText)
        assertTrue(!my.editMode && tabBar.visibility == View.VISIBLE)
    }

    @Test
    fun opensSettingsAndLogsIn() {
        activity = startMain()
        // Both the settings text and its icon start SettingActivity.
        for (id in listOf(R.id.settingText, R.id.settingIcon)) {
            click(id)
            assertStarted(activity, SettingActivity::class.java)
        }
        click(R.id.loginButton)
        assertStarted(activity, LoginActivity::class.java)
        val login = start(LoginActivity::class.java)
        login.findViewById<View>(R.id.loginSubmit).performClick()
        // An empty phone field is refused with a toast; a filled-in one logs in and finishes the
        // screen.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.phoneEdit).setText("13812345678")
        login.findViewById<View>(R.id.loginSubmit).performClick()
        until { login.isFinishing }
        // onResume is called directly so the page rereads the now logged-in user.
        my.onResume()
        until { my.binding!!.userNameText.text == "138****5678" }
        assertEquals(View.GONE, my.binding!!.loginButton.visibility)
    }

    @Test
    fun showsUserInfo() {
        activity = startMain()
        val b = my.binding!!
        until { b.userNameText.text == "未登录" }
        assertEquals(View.VISIBLE, b.loginButton.visibility)
        // Kind 0 masks a digit string: 1064123456789 becomes 106****456789, with the fourth to
        // seventh characters hidden. A plain name is shown unchanged.
        MyFragmentUiUpdater(my, 0)("1064123456789")
        assertEquals("106****456789", b.headerUserNameText.text)
        MyFragmentUiUpdater(my, 0)("张三")
        assertEquals("张三", b.userNameText.text)
        // A null avatar falls back to default_avatar, and a null description becomes empty text.
        MyFragmentUiUpdater(my, 1)(null)
        assertEquals(R.mipmap.default_avatar, shadowOf(b.avatarImage.drawable).createdFromResId)
        MyFragmentUiUpdater(my, 2)(null)
        assertEquals("", b.descText.text)
        // Kind 4 shows the notice for non-empty text and hides it for an empty string.
        MyFragmentUiUpdater(my, 4)("新消息")
        assertEquals(View.VISIBLE, b.noticeText.visibility)
        MyFragmentUiUpdater(my, 4)("")
        assertEquals(View.GONE, b.noticeText.visibility)
    }

    @Test
    fun logsOut() {
        login()
        val settings = start(SettingActivity::class.java)
        settings.findViewById<View>(R.id.logoutButton).performClick()
        val vm = ViewModelProvider(settings)[MyViewModel::class.java]
        until { settings.isFinishing }
        // Logging out reports success, drops the saved token, clears the shared user info and
        // makes the backend forget the phone.
        assertEquals(true, vm.successEvent.value)
        assertFalse(PreferenceStore.of("").prefs.contains("saveUserToken"))
        assertNull(ViewModelHolder.viewModel.userInfo.value)
        assertNull(backend.phone)
    }

    @Test
    fun shelfReplyWithoutListSavesNothing() {
        backend.shelf = null
        activity = startMain()
        // With no list in the shelf reply, nothing is stored. The short sleep lets the background
        // reply settle before the check.
        until { backend.calls.any { it.startsWith("drama/shelf") } }
        Thread.sleep(100)
        idle()
        assertTrue(DramaDbManager.query().isEmpty() && my.editListAdapter!!.count == 0)
    }

    @Test
    fun loadsDramaListFilteredByText() {
        activity = startMain()
        val page = my.currentPageFragment() as GnDramaListPageFragment
        // loadList filters by text: 神医 keeps only 神医归来, and null brings back all three.
        page.viewModel.loadList("神医")
        until { page.viewModel.dramaList.value?.map { it.title } == listOf("神医归来") }
        page.viewModel.loadList(null)
        until { page.viewModel.dramaList.value?.size == 3 }
    }
}
