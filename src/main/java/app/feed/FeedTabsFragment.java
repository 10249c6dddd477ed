/*
 * Shows a pager of feed pages whose order and titles come from a string-array resource of
 * type#title entries, mapping type 10005 to the conversation list and 10004 to the user list.
 * onCreateView inflates the layout and calls setupViews, which runs initViews and then
 * setupTabListener; that order matters because the listener is added to the tabLayout field that
 * initViews assigns. initViews fills the fragments and titles lists through loadTabs, binds the
 * pager to the tab strip, replaces each tab's view with a custom one and subscribes to an
 * event-bus key tied to the view's lifecycle.
 */
package app.feed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.peryu.base.PyuApp;
import com.chat.smth.peryu.R;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.base.BaseFragment;
import app.discover.feed.FragmentListAdapter;
import app.chat.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

public class FeedTabsFragment extends Fragment {

    public TabLayout tabLayout;
    /**
     * Position that createTabView styles as selected; it stays 0 here, so the first tab starts
     * with the large title and visible indicator.
     */
    public int selectedIndex = 0;

    public ViewPager viewPager;
    public List<Fragment> fragments;
    public List<String> titles;

    /**
     * Takes no arguments, since every page and title is read from resources when the view is
     * created.
     */
    public static FeedTabsFragment newInstance() {
        return new FeedTabsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hx, container, false);

        setupViews(root);

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is intentionally not saved.
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupViews(View view) {
        // initViews must come first: it assigns tabLayout, which setupTabListener uses right away.
        initViews(view);
        setupTabListener();
    }

    private void initViews(View v) {
        viewPager = v.findViewById(R.id.a7e);
        tabLayout = v.findViewById(R.id.a05);

        // Fills fragments and titles before the adapter and the custom tab views read them.
        loadTabs();

        // Keeps the pager from saving and restoring its own state through the parent view
        // hierarchy.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // Off-screen limit equal to the page count keeps every page alive once created, e.g. two
        // entries give a limit of 2.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Runs after setupWithViewPager, which rebuilds the tabs from the adapter and would
        // discard custom views attached before it.
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab xTab = tabLayout.getTabAt(i);
            xTab.setCustomView(createTabView(i));
        }

        // Any "yu_tab_select" event jumps back to the first page, and the payload is ignored. The
        // observer is bound to the view's lifecycle, not the fragment's.
        LiveEventBus.get("yu_tab_select").observe(getViewLifecycleOwner(), event -> {
            onTabSelected(event);
        });
    }

    private void onTabSelected(Object event) {
        // Through the link made by setupWithViewPager the tab strip follows this page change, so
        // the tab listener restyles the first tab as selected and the previous one as unselected.
        viewPager.setCurrentItem(0);
    }

    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs given a custom view by createTabView are restyled; others are skipped.
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                TextView tabTitle = tab.getCustomView().findViewById(R.id.wh);
                if (tabTitle == null || tab.getCustomView() == null) {
                    return;
                }
                tabTitle.getPaint().setFakeBoldText(true);
                // The bold 24sp style and visible indicator must match the selected style that
                // createTabView applies at start.
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
                tab.getCustomView().findViewById(R.id.wg).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView tabTitle = tab.getCustomView().findViewById(R.id.wh);
                if (tabTitle == null) {
                    return;
                }
                tabTitle.getPaint().setFakeBoldText(false);
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                // INVISIBLE keeps the indicator's space, so the tab layout does not move when
                // selection changes.
                tab.getCustomView().findViewById(R.id.wg).setVisibility(View.INVISIBLE);
            }
        });
    }

    private void loadTabs() {
        String[] tabItems = PyuApp.appContext.getResources().getStringArray(R.array.e);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        for (String tabItem : tabItems) {
            // Entries must look like type#title, e.g. "10005#Title" gives type 10005 and title
            // "Title"; a missing '#' or a non-numeric type throws here.
            String[] split = tabItem.split("#");
            int yuType = Integer.parseInt(split[0]);
            String pyuTitle = split[1];
            // Typed as BaseFragment, so each page type mapped below must extend it; a type
            // matching neither branch leaves it null.
            BaseFragment fragment = null;
            if (yuType == 10005) {
                fragment = ConversationListFragment.newInstance();
            } else if (yuType == 10004) {
                fragment = new UserShowFragment();
            }
            // A tab, a fragment slot and a title are added for every entry, keeping the two lists
            // index-aligned with the adapter's pages.
            tabLayout.addTab(tabLayout.newTab());
            fragments.add(fragment);
            titles.add(pyuTitle);
        }
    }

    //自定义tab
    private View createTabView(int position) {
        // Builds one tab's view from the title at the same index; with selectedIndex at 0, the
        // first tab starts bold at 24sp with its indicator visible, and all others plain at 20sp
        // with it hidden.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fy, null);
        TextView tabTitle = view.findViewById(R.id.wh);
        view.findViewById(R.id.wg).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        tabTitle.setText(titles.get(position));
        tabTitle.getPaint().setFakeBoldText(position == 0 ? true : false);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == selectedIndex ? 24f : 20f);
        return view;
    }

}
