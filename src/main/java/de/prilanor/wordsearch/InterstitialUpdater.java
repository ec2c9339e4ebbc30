/*
 * Runnable that requests a new interstitial with secondAdRequest and does nothing while
 * interstitialAd is null.
 */
package de.prilanor.wordsearch;

final class InterstitialUpdater implements Runnable
{
  final MainActivity activity;
  
  InterstitialUpdater(MainActivity theActivity)
  {
    activity = theActivity;
  }
  
  @Override
  public final void run()
  {
    if (activity.interstitialAd!=null)
    {
      activity.interstitialAd.loadAd(activity.secondAdRequest);
    }
  }
}
