// Stand-in for BannerSlider (ss.com.bannerslider: the real library is not served by the registry).
// A ViewPager of image pages, one per banner, each loaded with Picasso as the content page does for
// its other images; a tap on a page reports that banner's position to the click listener.
package ss.com.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;

public class BannerSlider extends ViewPager {

    public interface OnBannerClickListener {
        void onClick(int position);
    }

    /** Height in pixels of the banner pages; 0 leaves them at the slider's own height. */
    public int viewHeight;

    private final List<Banner> mBanners = new ArrayList<>();
    private OnBannerClickListener mOnBannerClickListener;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
    }

    public void setBanners(List<Banner> banners) {
        mBanners.clear();
        mBanners.addAll(banners);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewPager.LayoutParams());
            if (viewHeight > 0) {
                imageView.setMinimumHeight(viewHeight);
            }
            Banner banner = mBanners.get(position);
            // A banner that is not a RemoteBanner, or has a null or empty URL, still gets a page
            // and a click, but no image.
            if (banner instanceof RemoteBanner && ((RemoteBanner) banner).getUrl() != null
                    && !((RemoteBanner) banner).getUrl().isEmpty()) {
                Picasso.get().load(((RemoteBanner) banner).getUrl()).into(imageView);
            }
            imageView.setOnClickListener(v -> {
                if (mOnBannerClickListener != null) {
                    mOnBannerClickListener.onClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
