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
   * Acts only while the banner is the overlay: it sets rendererReady and requests a layout pass.
   */
  @Override
  public final void onAdLoaded()
  {
    if (activity.overlayView==activity.bannerAdView)
    {
      activity.rendererReady=true;
      activity.layout.requestLayout();
    }
  }
  @Override
  public final void onAdFailedToLoad(int error)
  {
    // A failure clears rendererReady only while the banner is the overlay.
    if (activity.overlayView==activity.bannerAdView)
    {
      activity.rendererReady=false;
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
