/*
 * Builds a home screen of swipeable pages with a tab strip above them. initView finds the pager
 * and tab layout and calls initTabs, which turns a string array into matching page and title
 * lists. The pager then gets an adapter over those pages, the tab layout is bound to it, and each
 * tab gets a custom view from createTabView. A tab listener swaps bold text, text size and
 * indicator image as the selection changes, and an event bus message jumps back to the first page.
 */
package app.feed

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.FragmentListPagerAdapter
import app.ui.base.BaseFragment
import com.chat.smth.peryu.R
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.ArrayList
import java.util.LinkedHashMap

class HomeTabsFragment : BaseFragment() {

    private var tabLayout: TabLayout? = null

    private var viewPager: ViewPager? = null

    private var titles: MutableList<String>? = null

    private var fragments: MutableList<BaseFragment>? = null

    private var selectedPosition = 0

    /**
     * Sizes are in sp; createTabView and the tab listener both use this pair so that selected and
     * unselected tabs look the same on first draw and after swiping.
     */
    private val unselectedTextSize = 20F

    private val selectedTextSize = 24F

    private val cachedViews: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.fv
    }

    override fun initData() {}

    override fun initView(view: View?) {
        if (null != view) {
            viewPager = view.findViewById<ViewPager>(R.id.a7d)
            tabLayout = view.findViewById<TabLayout>(R.id.a04)
            initTabs()
            viewPager?.run {
                isSaveFromParentEnabled = false
                // The fragments list must already exist here, so initTabs has to run first; if the
                // fragment had no context, the list is still null and this line throws.
                adapter = FragmentListPagerAdapter(childFragmentManager, fragments!! as MutableList<androidx.fragment.app.Fragment>)
                tabLayout?.setupWithViewPager(this)
                // The limit equals the page count, so with two pages neither is torn down when it
                // goes off screen.
                offscreenPageLimit = fragments!!.size
                // Custom views go on after setupWithViewPager, which creates one tab per adapter
                // page; tab i shows titles[i].
                for (index in 0 until tabLayout!!.tabCount) {
                    val tab = tabLayout?.getTabAt(index)
                    tab?.customView = createTabView(index)
                }
                tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        if (tab.customView == null) return
                        tab.customView?.findViewById<TextView>(R.id.wh)?.let {
                            it.paint.isFakeBoldText = true
                            tab.customView!!.findViewById<ImageView>(R.id.wg).visibility = View.VISIBLE
                            selectedPosition = tab.position
                            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {}

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        if (tab.customView == null) return
                        val textView = tab.customView?.findViewById<TextView>(R.id.wh) ?: return
                        textView.paint.isFakeBoldText = false
                        tab.customView!!.findViewById<ImageView>(R.id.wg).visibility = View.INVISIBLE
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize)
                    }
                })
            }
        }
        observeOpenHomeEvent()
    }

    fun clearViewCache() {
        cachedViews.clear()
    }

    @SuppressLint("InflateParams")
    fun createTabView(position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fy, null)
        val tabImgView = view.findViewById<ImageView>(R.id.wg)
        val tabTxtView = view.findViewById<TextView>(R.id.wh)
        // Only position 0 starts styled as selected, matching the pager's first page.
        tabImgView.visibility = if (0 == position) View.VISIBLE else View.INVISIBLE
        tabTxtView.text = (titles!![position])
        tabTxtView.paint.isFakeBoldText = 0 == position
        tabTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (0 == position) selectedTextSize else unselectedTextSize)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * No super call and no writes, so nothing is kept in outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // State is intentionally not saved.
    }

    fun observeOpenHomeEvent() {
        // The observer follows this fragment's lifecycle; any payload moves to page 0, and the tab
        // listener then restyles both tabs.
        LiveEventBus.get<Any>("yu_open_home_fragment").observe(this) {
            viewPager?.currentItem = 0
        }
    }

    fun initTabs() {
        context?.let {
            fragments = ArrayList()
            titles = ArrayList()
            it.resources.getStringArray(R.array.c).forEach { item ->
                // Each entry has the form "<id>#<title>"
                val split = item.split("#")
                val id = split[0].toInt()
                val name = split[1]
                var fragment: BaseFragment? = null
                when (id) {
                    10002 -> fragment = HomeUserFragment()
                    10003 -> fragment = DiscoverFragment()
                    else -> {}
                }
                tabLayout?.let {
                    tabLayout?.addTab(it.newTab())
                }
                // Entries with other ids add neither a page nor a title, so both lists stay the
                // same length and their indexes line up.
                if (null != fragment) {
                    fragments?.add(fragment)
                    titles?.add(name)
                }
            }
        }
    }
}
