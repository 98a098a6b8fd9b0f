package com.dorlebex.drawpaintlib.preview_pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages of the saved drawings' preview: one page per path in the caller's list, read live, so
 * the pages follow the list on each notifyDataSetChanged.
 */
public class PreviewImageAdapter extends FragmentStatePagerAdapter {

	private final ArrayList<String> mImagePaths;
	private final int mImageSize;

	/**
	 * @param imageSize the pictures are decoded at no less than this many pixels a side
	 */
	public PreviewImageAdapter(FragmentManager fragmentManager, ArrayList<String> imagePaths, int imageSize) {
		super(fragmentManager);
		mImagePaths = imagePaths;
		mImageSize = imageSize;
	}

	@Override
	public Fragment getItem(int position) {
		return PreviewImageFragment.newInstance(mImagePaths.get(position), mImageSize);
	}

	@Override
	public int getCount() {
		return mImagePaths.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// pages are rebuilt on every change, so a deleted drawing's page goes away
		return POSITION_NONE;
	}

	/**
	 * One drawing, fitted in the page.
	 */
	public static class PreviewImageFragment extends Fragment {

		private static final String PATH_KEY = "path";
		private static final String SIZE_KEY = "size";

		static PreviewImageFragment newInstance(String path, int size) {
			PreviewImageFragment fragment = new PreviewImageFragment();
			Bundle args = new Bundle();
			args.putString(PATH_KEY, path);
			args.putInt(SIZE_KEY, size);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int size = getArguments().getInt(SIZE_KEY);
			CacheAndBitmapLoader.load(getActivity(), new File(getArguments().getString(PATH_KEY)))
					.setPreLoadScaleSize(size, size).into(imageView);
			return imageView;
		}
	}
}
