/*
 * Runnable that shows the interstitial only when it exists and reports loaded, clearing adsLoaded
 * first.
 */
package de.prilanor.wordsearch;

final class InterstitialShower implements Runnable
{
  final MainActivity activity;
  
  InterstitialShower(MainActivity theActivity)
  {
    activity = theActivity;
  }
  
  @Override
  public final void run()
  {
    if (activity.interstitialAd!=null && activity.interstitialAd.isLoaded())
    {
      activity.adsLoaded = false;
      try
      {
        activity.interstitialAd.show();
      }
      catch (Exception ex)
      {
      }
      // Reached even when show threw, because the catch swallows the exception.
      activity.introTimer=120.0f;
    }
  }
}
