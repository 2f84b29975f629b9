/*
 * Supplies rows for a list of child categories. Each row shows a name, remarks, a visible arrow
 * and a background image requested by URL through the shared static ImageCacheTool. The
 * constructor points that shared cache at this context and its default folder before any row asks
 * for an image. setList refills the list held since construction and redraws, and
 * setSelectedPosition stores the index that getView compares against. A nested load callback can
 * hand a finished bitmap to fadeInDisplay, which fades it in from a transparent layer.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.CategoryListChildModel;
import com.cn.cyderia.view.util.ImageCacheTool;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.ArrayList;

public class CateGoryListChildAdapter extends BaseAdapter {
	private Context context;
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);
	/**
	 * -1 matches no row, since list positions start at 0.
	 */
	private int selectedPosition = -1;// 选中的位置
	private ArrayList<CategoryListChildModel> categoryListChildModels = new ArrayList<CategoryListChildModel>();

	public CateGoryListChildAdapter(Context context,
			ArrayList<CategoryListChildModel> categoryListChildModels) {
		super();
		this.context = context;
		// Keeps the caller's list object itself, so later setList calls clear and refill that same
		// object.
		this.categoryListChildModels = categoryListChildModels;
		// IMAGE_CACHE is static and shared, so building another adapter re-points it at the newer
		// context and at the default folder.
		ImageCacheTool.IMAGE_CACHE.setContext(context);
		ImageCacheTool.IMAGE_CACHE
				.setCacheFolder(ImageCacheTool.DEFAULT_CACHE_FOLDER);
	}

	@Override
	public int getCount() {
		return categoryListChildModels.size();
	}

	/**
	 * Replaces the contents in place and redraws. The argument must not be null, since addAll is
	 * called on it.
	 */
	public void setList(ArrayList<CategoryListChildModel> lists) {
		if (categoryListChildModels != null && !categoryListChildModels.isEmpty()) {
			categoryListChildModels.clear();
		}
		categoryListChildModels.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return categoryListChildModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and looks up its views by id, so nothing from an
		// earlier row carries over.
		View view = LayoutInflater.from(context).inflate(
				R.layout.category_item_child, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
		ImageView im_arrow = (ImageView) view.findViewById(R.id.im_arrow);
		ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		im_arrow.setVisibility(View.VISIBLE);
		ImageCacheTool.id = R.drawable.default_img;
		// The image URL is the configured host followed by the item's trimmed image path. A null
		// path makes toString throw NullPointerException.
		ImageCacheTool.IMAGE_CACHE.get(YXH_AppConfig.getImagehostUrl()
				+ categoryListChildModels.get(position).getImage()
						.toString().trim(), iv_bg);
		if (selectedPosition == position) {
			tv_name.setTextColor(Color.parseColor("#333333"));
		} else {
			tv_name.setTextColor(Color.parseColor("#333333"));
		}
		tv_remarks.setText(categoryListChildModels.get(position).getRemarks());
		tv_name.setText(categoryListChildModels.get(position).getName());
		return view;
	}

	/**
	 * Only stores the index that getView reads, so the list shows the change after the next
	 * redraw, such as one triggered by notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Load callback for the xUtils bitmap loader: progress updates are ignored, and a completed
	 * load is shown with the fade below.
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {
		private ImageView iv_bg;

		public CustomBitmapLoadCallBack(ImageView iv_bg) {
			this.iv_bg = iv_bg;
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}
	};

	/**
	 * Layer 0 is the shared transparent drawable and layer 1 wraps the loaded bitmap, so
	 * startTransition(500) cross-fades from empty to the image over 500 milliseconds.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
}
