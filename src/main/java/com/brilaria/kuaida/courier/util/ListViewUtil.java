/*
 * Fixes a list-like view's height to the sum of its measured rows by writing that total into its
 * layout params and zeroing the margins. The GridView variant measures one item per row of
 * NumColumns. The ListView variant adds divider gaps. The CustomListView variant leaves out the
 * first item's height.
 */
package com.brilaria.kuaida.courier.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brilaria.kuaida.courier.widget.CustomListView;

@SuppressLint("NewApi")
public class ListViewUtil {

	//计算GridView高度
	public static void setGridViewHeightBasedOnChildren(GridView listView, int NumColumns) {
		setGridViewHeightBasedOnChildren(listView,NumColumns,0);
	}
	//计算GridView高度
	public static void setGridViewHeightBasedOnChildren(GridView listView, int NumColumns, int willAddHeight) {
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();

		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Stepping by NumColumns measures only the first item of each row. With 7 items and 3
		// columns, items 0, 3 and 6 are measured, giving three rows, each plus one vertical
		// spacing.
		for (int i = 0; i < listAdapter.getCount(); i=i+NumColumns) {
			View listItem = listAdapter.getView(i, null, listView);
			if(listItem!=null) {
                listItem.measure(20, 20);
                totalHeight += listItem.getMeasuredHeight()+listView.getVerticalSpacing();
            }
		}
		// The cast requires the GridView's parent to use LinearLayout params. willAddHeight is
		// added on top of the measured rows.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)listView.getLayoutParams(); //取控件当前的布局参数
		linearParams.height = totalHeight+willAddHeight;
		linearParams.setMargins(0, 0, 0, 0);
		listView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
	}
	public static void setListViewHeight(ListView tempList) {
		BaseAdapter tempAdapter = ((BaseAdapter) tempList.getAdapter());
		if (tempAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < tempAdapter.getCount(); i++) {
			View listItem = tempAdapter.getView(i, null, tempList);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// The margin cast below requires params that support margins, which holds for the usual
		// ViewGroup subclasses.
		ViewGroup.LayoutParams params = tempList.getLayoutParams();
		// Dividers sit between rows, so n rows add n-1 divider heights, and Math.max keeps an
		// empty adapter at zero dividers.
		params.height = (totalHeight + (tempList.getDividerHeight() * Math.max(tempAdapter.getCount() - 1, 0)));
		((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
		tempList.setLayoutParams(params);
	}

	public static void setCustomListViewHeight(CustomListView tempList) {
		ListAdapter tempAdapter = tempList.getAdapter();
		if (tempAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 1; i < tempAdapter.getCount(); i++) {//从1开始，不计第一项的高度
			View listItem = tempAdapter.getView(i, null, tempList);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = tempList.getLayoutParams();
		// Divider gaps are still counted for all count-1 boundaries, even though the first item's
		// own height is left out of the total.
		params.height = (totalHeight + (tempList.getDividerHeight() * (tempAdapter.getCount() - 1)));
		((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
		tempList.setLayoutParams(params);
	}

}
