/*
 * Reads a parcelled list of MediaContent and a start index from the intent and shows one ImageView
 * per page in a ViewPager. Each page loads its URL through Universal Image Loader, which
 * BaseActivity.onCreate sets up when super.onCreate runs.
 */
package com.jalrotec.tac.picasa;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrotec.tac.BaseActivity;
import com.jalrotec.tac.R;

import java.util.ArrayList;

/**
 * Full-screen pager over the images passed in "media_contents", opened at "cur_index".
 */
public class FullscreenGalleryActivity extends BaseActivity {
    /**
     * Keys of the extras this activity reads from its starting intent.
     */
    private static final String ARG_MEDIA_PARAM = "media_contents";
    private static final String ARG_INDEX = "cur_index";

    private ArrayList<MediaContent> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_gallery);

        mData = getIntent().getParcelableArrayListExtra(ARG_MEDIA_PARAM);

        ViewPager viewPager = findViewById(R.id.gallery_pager);
        viewPager.setAdapter(new GalleryAdapter());
        // With no index the pager opens at 0; ViewPager keeps the value within 0..count-1.
        viewPager.setCurrentItem(getIntent().getIntExtra(ARG_INDEX, 0));
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page's ImageView is itself the key object that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ImageView is built per page and removed again in destroyItem, so only the
            // pages the pager keeps alive exist.
            ImageView imageView = new ImageView(FullscreenGalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(mData.get(position).strUrl, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
