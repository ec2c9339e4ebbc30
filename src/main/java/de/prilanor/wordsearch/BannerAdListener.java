package de.prilanor.wordsearch;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener
{
  final MainActivity activity;
  
  BannerAdListener(MainActivity theActivity)
  {
    super();
    activity = theActivity;
  }
  
  /**
   * Acts only while the banner is the overlay: it sets overlayLoaded and requests a layout pass.
   */
  @Override
  public final void onAdLoaded()
  {
    if (activity.overlayView==activity.bannerAdView)
    {
      activity.overlayLoaded=true;
      activity.layout.requestLayout();
    }
  }
  @Override
  public final void onAdFailedToLoad(int error)
  {
    // A failure clears overlayLoaded only while the banner is the overlay.
    if (activity.overlayView==activity.bannerAdView)
    {
      activity.overlayLoaded=false;
    }
  }
  @Override
  public final void onAdOpened()
  {
  }
  
  @Override
  public final void onAdClosed()
  {
  }
  
  @Override
  public final void onAdLeftApplication()
  {
  }
}
