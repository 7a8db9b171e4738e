/*
 * Redraws a banner's dot indicator whenever its pager selects a page, by calling
 * HomeFragment.buildPageIndicator with the layout, adapter and pager stored at construction;
 * scroll progress and state changes are ignored.
 */
package app.dashboard;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final LinearLayout layout;
	final BannerAdapter adapter;
	final ViewPager pager;
	final HomeFragment homeFragment;
	
	PageChangeListener( HomeFragment fragment, LinearLayout indicatorlayout, BannerAdapter bannerAdapter, ViewPager viewpager)
	{
		homeFragment = fragment;
		layout = indicatorlayout;
		adapter = bannerAdapter;
		pager = viewpager;
	}
	
	@Override
	public void onPageSelected(int position) 
	{
		// Uses the adapter's current count, so the row always matches the pages shown.
		homeFragment.buildPageIndicator( layout, adapter.getCount(), position, pager );
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
