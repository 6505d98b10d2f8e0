/*
 * Pager adapter that builds one ImageView per ad when the pager asks for it. It loads the picture
 * through ImageLoaderUtil with memory and disk caching, and a tap opens ActAdsDetail with the ad's
 * link as an extra. The page view itself is the key object, so isViewFromObject is an identity
 * check and destroyItem just detaches it.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vallazo.cclife.activity.ActAdsDetail;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.model.Ads;
import com.vallazo.cclife.util.ImageLoaderUtil;

import java.util.List;

/**
 * Pages of ad pictures; a tapped picture opens its link in ActAdsDetail.
 */
public class AdaIndexAds extends PagerAdapter {
	/**
	 * One options object is shared by every page.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private Context mContext;
	private List<Ads> ads;

	public AdaIndexAds(Context context, List<Ads> ads) {
		mContext = context;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ads ad = ads.get(position);
		// FIT_XY stretches the picture to the page size and ignores its aspect ratio.
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtil.display(mContext, ad.getPicUrl(), iv, OPTIONS);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActAdsDetail.class);
				intent.putExtra(Key.ADS_DETAIL_LINK, ad.getLink());
				mContext.startActivity(intent);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
