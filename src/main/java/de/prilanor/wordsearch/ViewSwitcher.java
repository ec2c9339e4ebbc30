/*
 * Runnable that starts the banner load and makes the banner the overlay, which is the state the
 * banner listener checks before acting.
 */
package de.prilanor.wordsearch;

final class ViewSwitcher implements Runnable
{
  final MainActivity activity;
  
  ViewSwitcher(MainActivity theActivity)
  {
    this.activity = theActivity;
  }
  
  @Override
  public final void run()
  {
    activity.bannerAdView.loadAd(activity.adRequest);
    activity.overlayView = activity.bannerAdView;
  }
}
