/*
 * On each page change in the media viewer pager, looks up the item at the new position. It then
 * pushes the item's file name without extension, a video flag, and formatted date and size details
 * into the activity's binding and view model.
 */
package com.quarevan.whatshelper.ui;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.items.ImageItem;

class MediaPageChangeListener extends ViewPager2.OnPageChangeCallback {
	final ImageViewerActivity2 activity;

	MediaPageChangeListener(ImageViewerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);

		ImageItem item = activity.binding.getAdapter().getMediaAt(position);
		if (item !=null) {
			String itemName;
			String path = item.getPath();

			int lastSlash = path.lastIndexOf("/");
			int lastDot = path.lastIndexOf(".");
			// "/a/b.mp4" gives name "b" and type "mp4"; a name with no dot after the last slash is
			// kept whole.
			itemName = path.substring(lastSlash + 1, lastDot > lastSlash ? lastDot : path.length());
			activity.binding.setName(itemName);
			activity.viewModel.setTitleText(itemName);

			// With no dot at all, lastDot is -1, so this is the whole lowercased path and the item
			// is not treated as video. Only 3gp and mp4 count as video.
			String type = item.getPath().substring(lastDot + 1).toLowerCase();

			activity.binding.setVideo("3gp".equals(type) || "mp4".equals(type));

			activity.binding.setDetails(activity.formatDetails(item.getDate(), item.getSize()));
		}
	}
}
