/*
 * Supplies a ViewPager with one page per image URL. addAll replaces the whole URL list and
 * refreshes the pager. instantiateItem builds each page and adds it to the container, returning
 * the page view itself as the key. isViewFromObject and destroyItem then treat that key as a
 * LinearLayout.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.obvoria.R;
import com.obvoria.utils.Debug;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HImagesViewPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;

    public ArrayList<String> images = new ArrayList<>();

    public HImagesViewPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears before copying, so a null list throws inside the try and leaves the pager empty.
     */
    public void addAll(List<String> list) {
        try {
            images.clear();
            this.images.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of view_pager_item_hotel must be a LinearLayout, because the key object
        // returned by instantiateItem is cast to that type here and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.view_pager_item_hotel, container,
                false);
        ImageView ImageView = (ImageView) itemView.findViewById(R.id.imageView);
        Picasso.get().load(images.get(position)).into(ImageView);
        Debug.e("viewPager", "url:" + images.get(position));

        // The page has to be attached to the container here, since the pager only calls
        // destroyItem later to remove it.
        container.addView(itemView);

        return itemView;
    }
}
