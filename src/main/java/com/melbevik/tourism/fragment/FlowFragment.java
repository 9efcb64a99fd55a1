/*
 * Builds a fixed-height ViewPager in code whose pages are ImageViews that Glide loads from the
 * Flowbean list. A self-reposting Runnable on a main-thread Handler advances it. onResume starts
 * that chain and onPause removes it, so the timer shares the list, pager and handler with the view
 * callbacks.
 */
package com.melbevik.tourism.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbevik.tourism.bean.Flowbean;
import com.melbevik.tourism.utils.DensityUtil;
import com.melbevik.tourism.utils.GlideUtils;

import java.util.List;

/**
 * The image carousel (轮播) of a list header: one page per Flowbean image, moving on every few
 * seconds while resumed.
 */
public class FlowFragment extends Fragment {
    private static final long DELAY = 3000;
    private List<Flowbean> list;
    private ViewPager viewPager;
    /**
     * Bound to the main looper so the page change in next runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 pages, current 2 gives (2+1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
            // Reposts itself, so a single post keeps the carousel going until removeCallbacks.
            handler.postDelayed(this, DELAY);
        }
    };

    /**
     * Used when the framework re-creates the fragment; it then shows no pages.
     */
    public FlowFragment() {
    }

    public FlowFragment(List<Flowbean> list, Context context) {
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        // 180 dp converted for the screen: at density 2.0 that is 180*2+0.5 = 360.5, cut to 360
        // px.
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(inflater.getContext(), 180f)));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.openImage(container.getContext(), list.get(position).getImg(), imageView);
                // The view must be added to the container here; destroyItem later removes this
                // same view.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return viewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only with two or more pages, which also keeps the modulo in next from dividing by zero.
        if (list != null && list.size() > 1) {
            handler.postDelayed(next, DELAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(next);
    }
}
