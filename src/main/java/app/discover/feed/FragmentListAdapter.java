/*
 * Serves pages to a ViewPager straight from a caller-owned Fragment list, so the page count and
 * order track that list.
 */
package app.discover.feed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按给定 Fragment 列表提供页面的适配器
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

  // Fragment列表
  public List<Fragment> fragments;

  /*** 构造函数*/
  public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  /*** 查询列表项个数*/
  @Override
  public int getCount() {
    return fragments.size();
  }

  /*** 对任意页面始终返回 -2*/
  @Override
  public int getItemPosition(Object object) {
    // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged makes the pager drop every page
    // and query it again.
    return -2;
  }

  /** 获取列表项 */
  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }
}
