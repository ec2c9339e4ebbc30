package de.prilanor.wordsearch;

import de.prilanor.wordsearch.AdListener;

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
  public final void a()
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
  public final void d()
  {
  }
  
  @Override
  public final void b()
  {
  }
  
  @Override
  public final void c()
  {
  }
}
