package de.prilanor.wordsearch;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class NewsFetcher implements Runnable
{
  final MainActivity activity;
  NewsFetcher(MainActivity theActivity)
  {
    activity = theActivity;
  }
  
  @Override
  public final void run()
  {
    // Sends one GET, ignores the response and releases the connection. Any failure is swallowed
    // and the run just ends.
    try
    {
      String packageName = getClass().getPackage().getName();
      String address     = "http://www.games.example/client/news.php?platform=" + activity.storeName + "&game=" + packageName + "&language=" + activity.language + "&clientNewsId=0";
      DefaultHttpClient httpClient = new DefaultHttpClient();
      HttpGet httpGet = new HttpGet(address);
      httpClient.execute(httpGet);
      httpClient.getConnectionManager().shutdown();
    }
    catch(Exception e)
    {
      
    }
  }
}
