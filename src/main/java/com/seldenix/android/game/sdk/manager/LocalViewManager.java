/*
 * Keeps an ordered list of Android views and controls which ones are shown by index. ViewPair
 * holds ViewItems, each wrapping a View with an int type and a title. ViewPair reads and changes
 * them through their private accessors, which the nested class can reach. It also remembers the
 * index that was last made VISIBLE.
 */
package com.seldenix.android.game.sdk.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LocalViewManager {
	public static class ViewPair {
		/**
		 * Stays 0 until a view is set VISIBLE through setViewVisibility; setViewsVisibility never
		 * updates it.
		 */
		private int mLastVisibilityIndex = 0;
		private List<ViewItem> mViews;
		
		public ViewPair() {
			mViews = new ArrayList<ViewItem>();
		}
		
		public void addViewItem(ViewItem viewItem) {
			mViews.add(viewItem);
		}
		
		public int getLastVisibilityIndex() {
			return mLastVisibilityIndex;
		}
		
		/**
		 * These index getters do no bounds check, so an out-of-range index throws from List.get.
		 */
		public View getView(int index) {
			return mViews.get(index).getView();
		}
		
		public String getViewTitle(int index) {
			return mViews.get(index).getTitle();
		}
		
		public int getViewType(int index) {
			return mViews.get(index).getViewType();
		}
		
		public int getViewVisibility(int index) {
			return mViews.get(index).getViewVisibility();
		}
		
		/**
		 * Indices at or past the end are ignored, but a negative index still throws. Making index
		 * 2 VISIBLE records 2 even if other views remain visible.
		 */
		public void setViewVisibility(int index, int visibility) {
			if (index >= mViews.size()) {
				return;
			}
			
			if (visibility == View.VISIBLE) {
				mLastVisibilityIndex = index;
			}
			
			mViews.get(index).setViewVisibility(visibility);
		}
		
		public void setViewsVisibility(int visibility) {
			for (int i = 0; i < mViews.size(); i++) {
				mViews.get(i).setViewVisibility(visibility);
			}
		}
		
		public boolean viewTypeExists(int viewType) {
			// An early exit that gives the same result the loop would give on an empty list.
			if (mViews.size() <= 0) {
				return false;
			}
			
			for (ViewItem v : mViews) {
				if (v.getViewType() == viewType) {
					return true;
				}
			}
			
			return false;
		}
	}
	
	public static class ViewItem {
		private View mView;
		private int mType;
		private String mTitle;
		
		public ViewItem(View view, int type, String title) {
			mView = view;
			mType = type;
			mTitle = title;
		}

		private String getTitle() {
			return mTitle;
		}

		private View getView() {
			return mView;
		}
		
		private int getViewType() {
			return mType;
		}
		
		private int getViewVisibility() {
			return mView.getVisibility();
		}
		
		private void setViewVisibility(int visibility) {
			mView.setVisibility(visibility);
		}
	}
}
