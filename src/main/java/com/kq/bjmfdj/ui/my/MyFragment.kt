/*
 * Hosts the "my" tab: it inflates the layout, sends each button to MyFragmentClickListener with an
 * integer type, and swaps one child page (favorites or watch history) into pageContainer. It
 * observes MyViewModel's user fields through MyFragmentUiUpdater, one index per field, and reloads
 * the user info on every resume. Edit mode lives in editMode, and updateEditMode pushes it to the
 * edit bar and editListAdapter; onCancelClick turns it off both in the host MainActivity and here.
 * The delete and clear confirm dialogs are built once per view and stay open until the handler for
 * their type dismisses them.
 */
package com.kq.bjmfdj.ui.my

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.my.ui.MyFragmentClickListener
import app.my.ui.MyFragmentUiUpdater
import com.hf.djdqmf.R
import com.hf.djdqmf.databinding.FragmentMyBinding
import com.kq.bjmfdj.ui.continue_watch.page.ContinuePageFragment
import com.kq.bjmfdj.ui.main.MainActivity

class MyFragment : Fragment() {
    var binding: FragmentMyBinding? = null
    var mainHost: FragmentActivity? = null
    var editMode = false
    var editListAdapter: EditListAdapter? = EditListAdapter()
    var deleteDialog: AlertDialog? = null
    var clearDialog: AlertDialog? = null
    private val viewModel by lazy { ViewModelProvider(this)[MyViewModel::class.java] }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the context is not a FragmentActivity; onCancelClick then skips the
        // host.
        mainHost = context as? FragmentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_my, container, false)
        binding = FragmentMyBinding(root)
        // Maps each view id to the click type that MyFragmentClickListener switches on; types 0
        // and 3 are missing because they belong to the confirm dialogs' positive buttons.
        val clicks = mapOf(
            R.id.cancelText to 1, R.id.deleteText to 2, R.id.editText to 4, R.id.doneText to 5, R.id.clearText to 6,
            R.id.manageText to 7, R.id.settingText to 8, R.id.settingIcon to 9, R.id.loginButton to 10,
        )
        for ((id, type) in clicks) root.findViewById<View>(id).setOnClickListener(MyFragmentClickListener(this, type))
        root.findViewById<View>(R.id.tabFavorite).setOnClickListener { showPage(GnDramaListPageFragment()) }
        root.findViewById<View>(R.id.tabHistory).setOnClickListener { showPage(ContinuePageFragment()) }
        // Built here rather than in a field initializer because the builder needs requireContext,
        // which is valid only once the fragment is attached.
        deleteDialog = confirmDialog("删除所选短剧？", 0)
        clearDialog = confirmDialog("清空观看历史？", 3)
        // Only on a fresh creation: after a restore the child fragment manager brings back the
        // previous page itself, and replacing it would discard that page.
        if (savedInstanceState == null) showPage(GnDramaListPageFragment())
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val owner = viewLifecycleOwner
        // viewLifecycleOwner ties each observer to this view, so observers are removed when the
        // view is destroyed and do not pile up when the view is created again.
        viewModel.phone.observe(owner, Observer(MyFragmentUiUpdater(this, 0)))
        viewModel.avatar.observe(owner, Observer(MyFragmentUiUpdater(this, 1)))
        viewModel.desc.observe(owner, Observer(MyFragmentUiUpdater(this, 2)))
        viewModel.loggedIn.observe(owner, Observer(MyFragmentUiUpdater(this, 3)))
        viewModel.notice.observe(owner, Observer(MyFragmentUiUpdater(this, 4)))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the user fields are fetched again each time the tab comes back.
        viewModel.loadUserInfo()
    }

    /** A dialog whose confirm button runs click type [type] and leaves the dismissing to it. */
    private fun confirmDialog(message: String, type: Int) = AlertDialog.Builder(requireContext()).setMessage(message)
        .setPositiveButton("确定", null).setNegativeButton("取消", null).create().apply {
            // Wired in the show listener because getButton returns the button only after the
            // dialog is shown; replacing the button's listener also stops the dialog from closing
            // by itself.
            setOnShowListener { getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(MyFragmentClickListener(this@MyFragment, type)) }
        }

    /**
     * replace removes whatever page was in pageContainer, so only one page lives there at a time.
     */
    private fun showPage(page: Fragment) = childFragmentManager.beginTransaction().replace(R.id.pageContainer, page).commit()

    /**
     * Returns null until the first showPage commit has run, because commit is asynchronous.
     */
    fun currentPageFragment(): Fragment? = childFragmentManager.findFragmentById(R.id.pageContainer)

    fun onCancelClick() {
        (mainHost as? MainActivity)?.changeMode(false)
        changeMode(false)
    }

    fun changeMode(edit: Boolean) {
        editMode = edit
        updateEditMode()
    }

    /**
     * binding!! throws if this is called before onCreateView; notifyDataSetChanged redraws every
     * row so each row picks up the new editMode.
     */
    fun updateEditMode() {
        binding!!.editBar.visibility = if (editMode) View.VISIBLE else View.GONE
        editListAdapter?.editMode = editMode
        editListAdapter?.notifyDataSetChanged()
    }

    fun updateState(loggedIn: Boolean) {
        binding!!.loginButton.visibility = if (loggedIn) View.GONE else View.VISIBLE
    }
}
