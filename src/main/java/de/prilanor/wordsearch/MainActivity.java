/*
 * Runs the game's top-level activity. onCreate picks the store link and ad unit ids from
 * marketStore, sets up a top-centred banner, and on the first launch with a network connection
 * starts a background fetch. Each frame then goes through onUpdate and onDraw, which dispatch on
 * gameMode: the splash screen that onLoad shows first, the menu that initMenu builds half a second
 * later, and the game screen. setGameMode records the outgoing mode and resets the shared fade
 * tint, so the old screen is drawn over the new one while onUpdate lowers its alpha. Menu taps
 * change settings on the game screen; saveSettings writes them to svs.xml and initMenu reads them
 * back.
 */
package de.prilanor.wordsearch;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.game.render.Alignment;
import com.game.render.BitmapFont;
import com.game.render.RenderTint;
import com.game.render.GameActivity;
import com.game.render.Listener;
import com.game.render.SceneNode;
import com.game.render.Texture;
import com.game.render.TextureCache;
import com.game.render.Vector2;
import com.game.render.XmlSource;
import com.game.render.XmlUtil;
import com.game.render.XmlWriter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.w3c.dom.Element;

/**
 * Holds every screen and the shared state. menuScreen, game and pauseScreen stay null until
 * initMenu runs, so code that touches them must wait for the menu mode or the initialized flag.
 */
public class MainActivity extends GameActivity implements Listener 
{
	GameScreen game;
	MenuScreen menuScreen;
	Background splashScreen;
	
	/**
	 * Starts at 180 and is lowered by each frame's seconds in onUpdate until it is no longer
	 * positive.
	 */
	float introTimer = 3.0f*60.0f;
    Vector2 screenSize;
    AdRequest adRequest;
    AdRequest secondAdRequest;
    InterstitialAd interstitialAd = null;
 
    /**
     * Tint for the outgoing screen. setGameMode sets all four channels to 255 and onUpdate lowers
     * them together, so a nonzero alpha means a fade is still running.
     */
    RenderTint fade;
    
    String bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
    String interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
   
    AdView bannerAdView;
	
	String storeName = "android";	
	String storeUrl = "";

	
	/**
	 * Selects the branch in onCreate that sets storeUrl, storeName and the ad ids. A market with
	 * no case keeps the empty storeUrl, and initMenu then hides the more button.
	 */
	public Market marketStore = Market.EMARKET_ANDROID;
	boolean isGooglePlayBuild = false;
	PauseScreen pauseScreen;
	
	public GameMode gameMode = GameMode.GMODE_START;
	/**
	 * Kept so onDraw can draw the screen being left on top of the new one while the fade runs.
	 */
	public GameMode previousGameMode = GameMode.GMODE_START;
	
	/**
	 * Seconds since the last mode change. setGameMode zeroes it and onUpdate only adds while it is
	 * below 10, so it settles just above 10.
	 */
	public float modeTime = 0;

	/**
	 * Set at the end of initMenu. onWindowFocusChanged checks it because game is null before then.
	 */
	boolean initialized = false;
	boolean surfaceReady = false;
	boolean adsLoaded = false;
	BitmapFont font;
	

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		maxFrameTime = 0.2f;
		
		resetClearColor();

		switch (marketStore)
        {
        		case EMARKET_ANDROID:
        					 storeUrl = "market://search?q=pub:Example Publisher";
        					 isGooglePlayBuild = true;
        					break;
        		case EMARKET_BLACKBERRY:
				 storeUrl = "http://appworld.blackberry.com/webstore/vendor/00000";
				 storeName = "blackberry";
				 bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/BLACKBERRY_BANNER_AD_UNIT_ID";
				 interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/BLACKBERRY_INTERSTITIAL_AD_UNIT_ID";
				 soundPoolMaxStreams = 8;
				 break;
        		
        		case EMARKET_AMAZON: 
        					storeUrl = "amzn://apps/android?p=com.example.app&showAll=1";
        					
        					break;
				default:
					break;
        			
        }

		 // The game is laid out in a 1536 by 2048 design space, which is passed to setDesignSize
		 // before super.onCreate runs.
		 this.screenSize = new Vector2(1536, 2048);
		 this.setDesignSize(this.screenSize.x, this.screenSize.y);
		 fade = new RenderTint(RenderTint.WHITE);
		 GameActivity.currentScene = this;
		 
		setContentView(R.layout.main);		
		
		super.onCreate(savedInstanceState);			
		
			adRequest = new AdRequest.Builder()
			.setGender(AdRequest.GENDER_FEMALE).build();	
		
		
		secondAdRequest = new AdRequest.Builder()
		.setGender(AdRequest.GENDER_FEMALE).build();	
		
		
		
		// The interstitial is only created here. It is loaded and shown later through
		// loadInterstitial and showInterstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(interstitialAdUnitId);
		
		String bannerId = this.bannerAdUnitId;
		Alignment alignment = Alignment.TOP_CENTER;
		setContentView(R.layout.main);
		overlayAlignment = alignment;
		
		// pick the widest banner size that fits the screen
		float density = getResources().getDisplayMetrics().density;
		// Both sides of the comparison are in pixels. At density 2 the 728 dp leaderboard needs
		// 1456 px, so a 1440 px wide screen falls to the 468 dp full banner, which needs 936 px.
		if (screenWidth >= AdSize.LEADERBOARD.getWidth() * density)
		{
			bannerAdView = new AdView(this);
			bannerAdView.setAdSize(AdSize.LEADERBOARD);
			bannerAdView.setAdUnitId(bannerId);
		}
		else if (screenWidth >= density * AdSize.FULL_BANNER.getWidth())
		{
			bannerAdView = new AdView(this);
			bannerAdView.setAdSize(AdSize.FULL_BANNER);
			bannerAdView.setAdUnitId(bannerId);
		}
		else
		{
			bannerAdView = new AdView(this);
			bannerAdView.setAdSize(AdSize.BANNER);
			bannerAdView.setAdUnitId(bannerId);
		}
		bannerAdView.setAdListener(new BannerAdListener(this));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// alignment is fixed to TOP_CENTER above, so only that case runs and pins the banner to
		// the top centre of layout.
		switch (alignment)
		{
			case TOP_LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case TOP_CENTER:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case TOP_RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case BOTTOM_LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case BOTTOM_CENTER:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case BOTTOM_RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				break;
		}
		layout.addView(bannerAdView, params);
		// The last setContentView call wins, so the visible content is layout with the banner
		// added.
		setContentView(layout);

		// Picks the largest power-of-two fraction that fits: viewScale 5 or 8 gives 1/4, 3 gives
		// 1/2, and anything up to 2 gives 1.
		if (viewScale > 8)
			scaleFactor = 1.0f / 8.0f;
		else if (viewScale > 4)
			scaleFactor = 1.0f / 4.0f;
		else if (viewScale > 2)
			scaleFactor = 1.0f / 2.0f;
		else
			scaleFactor = 1.0f;
		
		// Stays false unless a network is up, so the marker file is only read and written on
		// connected launches.
		boolean isFirstStart = false;
			
	    try {
	    	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    	// getNetworkInfo can return null when the device has no network of that type, hence
	    	// the null checks before isConnected.
	    	NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    	NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    	boolean mobileConnected = false;
	    	boolean wifiConnected = false;
	    	if(wifi != null)
	    	wifiConnected = wifi.isConnected();
	    	
	    	if(mobile != null)
	    	mobileConnected = mobile.isConnected();
	    	
	    // With no connection nothing is done and the marker is left untouched, so the next
	    // connected launch still counts as the first start.
	    if((mobileConnected == false) && (wifiConnected == false)){
	    }
		else
		{

			if (!isFirstStart)
			{	
        		try (FileInputStream firstStart = openFileInput("firstStart"))
        		{
                	// The marker holds the single byte 1. A missing file throws, and any other
                	// first byte also marks a first start.
                	if (firstStart.read() != 1)
                    	isFirstStart = true;
        		}
        		catch (Exception e)
        		{
                	isFirstStart = true;
        		}
        		
        		if (isFirstStart)
        		{
                	        // Writing 1 makes later launches skip the fetch. An exception here is
                	        // swallowed by the outer catch.
                	        FileOutputStream out = openFileOutput("firstStart", MODE_PRIVATE);
							out.write(1);
							out.close();            		
        		}
			}
			if (isFirstStart)
			{
				try
				{
					// The fetch runs on its own thread, so onCreate returns without waiting for
					// it.
					new Thread(new NewsFetcher(this)).start();
				}
				catch (Exception e)
				{
					return; 
				}
			}
		}
	    }
	    catch(Exception ex){
	    } 		
	}

	@Override
	protected void onPause()
	{
		  super.onPause();
	}

	@Override
	protected void onResume()
	{
		  super.onResume();
		  // The system bars are hidden again each time the activity resumes, just as they are when
		  // it regains focus.
		  hideSystemUi();
	}
	

	
	/**
	 * Changing to a different mode zeroes modeTime and restarts a full fade. Calling it with the
	 * current mode skips that step but still sets previousGameMode equal to gameMode and, for the
	 * menu, lays the labels out again. Entering GMODE_MENU needs menuScreen, so it must come after
	 * initMenu.
	 */
	public void setGameMode(GameMode newMode)
	{
		if (newMode != gameMode)
		{
			modeTime = 0;
			fade.red = fade.green = fade.blue = fade.alpha = 255;
		}
		
		switch (gameMode)
		{
			case GMODE_START:
				break;
			case GMODE_MENU:
				break;
			case GMODE_GAME:
				break;
			case GMODE_SPLASHSCREEN:
				break;
		}
		
		switch (newMode)
		{
			case GMODE_START:
				break;
			case GMODE_MENU:
				menuScreen.layoutLabels();
				break;
			case GMODE_GAME:
				break;
			case GMODE_SPLASHSCREEN:
				break;
		}
		
		// This must be recorded before gameMode is overwritten, because onDraw draws the outgoing
		// screen from previousGameMode during the fade.
		this.previousGameMode = this.gameMode;
		
		this.gameMode = newMode;
		
	}
	
	/**
	 * GMODE_START has no case, so it is never drawn as either the current or the outgoing screen.
	 * The switch from start to splash in onLoad therefore shows the splash at once, with nothing
	 * fading over it.
	 */
	@Override
	public final void onDraw()
	{
		switch (this.gameMode)
		{
			case GMODE_GAME:
				game.draw(RenderTint.WHITE);
				break;
			case GMODE_MENU:
				menuScreen.draw(RenderTint.WHITE);
				break;
			case GMODE_SPLASHSCREEN:
				splashScreen.draw(RenderTint.WHITE);
				break;
		}
		
		// the previous screen is drawn on top while it fades out
		if (this.fade.alpha > 0)
		{
			switch (this.previousGameMode)
			{
				case GMODE_GAME:
					game.draw(this.fade);
					break;
				case GMODE_MENU:
					menuScreen.draw(this.fade);
					break;
				case GMODE_SPLASHSCREEN:
					splashScreen.draw(this.fade);
					break;
			}
		}
	}




	@Override
	public final void onUpdate(float sec)
	{
		if (introTimer > 0)
			introTimer -= sec;
		
		
		// The fade drops by 700 alpha units per second. From 255 it ends after about 0.36 s,
		// roughly 22 frames at 60 fps.
		double diff = 700.0f * sec;
		
		if (modeTime < 10)
			modeTime += sec;
		
		
		
		if (this.fade.alpha > 0)
		{
				if ((double)this.fade.alpha - diff <= 0)
				{
					GameMode pm = previousGameMode;
					
					switch (pm)
					{
						case GMODE_MENU:
							break;
						case GMODE_GAME:
							break;
					}
				}
			
				// The new value is clamped to the range 0 to 255 and written to every channel, so
				// the colour dims along with the alpha.
				if ((double)this.fade.alpha - diff >= 255)
					this.fade.red = this.fade.green = this.fade.blue = this.fade.alpha = 255;
				else if ((double)this.fade.alpha - diff <= 0)
					this.fade.red = this.fade.green = this.fade.blue = this.fade.alpha = 0;
				else
					this.fade.red = this.fade.green = this.fade.blue = this.fade.alpha = (int)((double)this.fade.alpha - diff);
			
		}
		
		switch (this.gameMode)
		{
			case GMODE_GAME:
				game.update(sec);
				break;
			case GMODE_MENU:
			{
				MenuScreen menu = this.menuScreen;
				
				// updateAlpha is called each frame while visibility is below 1.
				if (menu.visibility < 1.0f)
					menu.updateAlpha();
				
				// main menu buttons only react while no selection popup is open
				if (!menu.categoryPopup.open && !menu.languagePopup.open)
				{
					// Back finishes the activity only while both popups are closed. With a popup
					// open, the popup code below closes it instead.
					if (menu.activity.isBackPressed())
						menu.activity.finish();
					
					menu.layout.tick(sec);
					
					// A tap is taken on release: pressed in the previous frame, not in this one.
					// Its position is therefore read from previousInput.
					if (!menu.activity.currentInput.anyPressed() && menu.activity.previousInput.anyPressed())
					{
						Vector2 tap = menu.activity.previousInput.primaryPosition();
						
						if (menu.playButton.containsPoint(tap.x, tap.y))
						{
							// The round is started before the mode switch, so the game is ready
							// for its first GMODE_GAME update.
							menu.activity.game.startRound();
							menu.activity.setGameMode(GameMode.GMODE_GAME);
						}
						else
						{
							if (menu.categoryButton.containsPoint(tap.x, tap.y))
							{
								MenuItems items = menu.categoryPopup;
								items.open = true;
								for (int c = 0; c < items.count; ++c)
								{
									// Labels are the current language's lines, one per slot.
									// elementAt throws if that language has fewer lines than
									// count.
									items.labels[c] = (String) items.activity.game.languages[items.activity.game.languageIndex].lines.elementAt(c);
									items.labelPositions[c].x = items.positions[c].x;
									// Centres each label in its slot. For example, a 400 wide slot
									// with a 100 wide label shifts it right by 150.
									items.labelPositions[c].x += (items.bounds[c].width - items.activity.font.measure(items.labels[c]).x) / 2.0f;
								}
								// This break leaves the whole mode switch, so the popup code below
								// does not test this same release against the items just opened.
								break;
							}
							
							if (menu.languageButton.containsPoint(tap.x, tap.y))
							{
								MenuItem selector = menu.languagePopup;
								selector.open = true;
								for (int c = 0; c < selector.count; ++c)
								{
									// Language labels are the language names, one per slot,
									// centred in the same way as the category labels.
									selector.labels[c] = selector.activity.game.languages[c].name;
									selector.labelPositions[c].x = selector.positions[c].x;
									selector.labelPositions[c].x += (selector.bounds[c].width - selector.activity.font.measure(selector.labels[c]).x) / 2.0f;
								}
								break;
							}
							
							if (menu.facebookButton.containsPoint(tap.x, tap.y))
							{
								try
								{
									// Opens a web page through a view intent. If starting it
									// throws, the trace is printed and the menu carries on.
									menu.activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://www.facebook.com/ExampleDeveloper")));
									break;
								}
								catch (Exception e)
								{
									e.printStackTrace();
									break;
								}
							}
							
							if (menu.moreButton.visible && menu.moreButton.containsPoint(tap.x, tap.y))
							{
								MainActivity activity = menu.activity;
								try
								{
									// This market gets an intent with only data and flags set.
									// FLAG_INCLUDE_STOPPED_PACKAGES exists only from API level 12,
									// hence the version check.
									if (activity.marketStore == Market.EMARKET_SAMSUNGAPP)
									{
										Intent intent = new Intent();
										intent.setData(Uri.parse(activity.storeUrl));
										if (Build.VERSION.SDK_INT >= 12)
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
										else
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
										activity.startActivity(intent);
										break;
									}
									activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.storeUrl)));
									break;
								}
								catch (Exception e)
								{
									e.printStackTrace();
									break;
								}
							}
							
							// forward and reverse can not both be switched off
							if (menu.forwardToggle.containsPoint(tap.x, tap.y))
							{
								// Example: with reverse off, a tap flips forward to false and the
								// next line sets it back to true, so the tap changes nothing.
								menu.activity.game.allowForward = !menu.activity.game.allowForward;
								if (!menu.activity.game.allowReversed)
									menu.activity.game.allowForward = true;
								menu.activity.saveSettings();
								menu.updateToggleAlpha();
								break;
							}
							
							if (menu.reverseToggle.containsPoint(tap.x, tap.y))
							{
								// The same rule mirrored: reverse can only be switched off while
								// forward is on.
								menu.activity.game.allowReversed = !menu.activity.game.allowReversed;
								if (!menu.activity.game.allowForward)
									menu.activity.game.allowReversed = true;
								menu.activity.saveSettings();
								menu.updateToggleAlpha();
								break;
							}
							
							// The five mesh buttons map to sizeLevel 4 down to 0 in the order 15,
							// 12, 10, 8, 6. Each choice is saved at once and the toggle alphas are
							// refreshed.
							if (menu.meshButton15.containsPoint(tap.x, tap.y))
							{
								menu.activity.game.sizeLevel = 4;
								menu.activity.saveSettings();
								menu.updateToggleAlpha();
								break;
							}
							
							if (menu.meshButton12.containsPoint(tap.x, tap.y))
							{
								menu.activity.game.sizeLevel = 3;
								menu.activity.saveSettings();
								menu.updateToggleAlpha();
								break;
							}
							
							if (menu.meshButton10.containsPoint(tap.x, tap.y))
							{
								menu.activity.game.sizeLevel = 2;
								menu.activity.saveSettings();
								menu.updateToggleAlpha();
								break;
							}
							
							if (menu.meshButton8.containsPoint(tap.x, tap.y))
							{
								menu.activity.game.sizeLevel = 1;
								menu.activity.saveSettings();
								menu.updateToggleAlpha();
								break;
							}
							
							if (menu.meshButton6.containsPoint(tap.x, tap.y))
							{
								menu.activity.game.sizeLevel = 0;
								menu.activity.saveSettings();
								menu.updateToggleAlpha();
								break;
							}
						}
					}
				}
				
				// The popup's alpha rises by 2 per second while it is open, so fading in from 0
				// takes 0.5 s. Adding stops once alpha reaches 1, so it can end slightly above 1.
				MenuItems items = menu.categoryPopup;
				if (items.open && items.alpha < 1.0f)
					items.alpha += sec * 2.0f;
				
				// Back presses and taps are handled only while the popup is at least partly
				// visible. Once the popup is closed, its alpha falls back to 0 and is clamped
				// there.
				if (!(items.alpha <= 0.0f))
				{
					if (!items.open)
					{
						items.alpha -= sec * 2.0f;
						if (items.alpha < 0.0f)
							items.alpha = 0.0f;
					}
					
					if (items.activity.isBackPressed())
						items.open = false;
					if (items.activity.isBackPressed())
						items.open = false;
					
					// A tap inside an item's bounds sets selectedCategory to that slot index,
					// closes the popup, lays the labels out again and saves, all in the same
					// frame.
					if (!items.activity.currentInput.anyPressed() && items.activity.previousInput.anyPressed())
					{
						Vector2 tap = items.activity.previousInput.primaryPosition();
						for (int c = 0; c < items.count; ++c)
						{
							if (items.bounds[c].contains(tap))
							{
								items.activity.game.selectedCategory = c;
								items.open = false;
								items.activity.menuScreen.layoutLabels();
								items.activity.saveSettings();
							}
						}
					}
				}
				
				// The language popup follows the same fade and tap rules, storing the tapped slot
				// index as languageIndex.
				MenuItem selector = menu.languagePopup;
				if (selector.open && selector.alpha < 1.0f)
					selector.alpha += sec * 2.0f;
				
				if (!(selector.alpha <= 0.0f))
				{
					if (!selector.open)
					{
						selector.alpha -= sec * 2.0f;
						if (selector.alpha < 0.0f)
							selector.alpha = 0.0f;
					}
					
					if (selector.activity.isBackPressed())
						selector.open = false;
					if (selector.activity.isBackPressed())
						selector.open = false;
					
					if (!selector.activity.currentInput.anyPressed() && selector.activity.previousInput.anyPressed())
					{
						Vector2 tap = selector.activity.previousInput.primaryPosition();
						for (int c = 0; c < selector.count; ++c)
						{
							if (selector.bounds[c].contains(tap))
							{
								selector.activity.game.languageIndex = c;
								selector.open = false;
								selector.activity.menuScreen.layoutLabels();
								selector.activity.saveSettings();
							}
						}
					}
				}
				
				// While the category popup is open, the language popup's transition step is skipped.
				if (menu.categoryPopup.open)
				{
					if (menu.visibility > 0.0f)
						menu.updateAlpha();
					break;
				}
				
				// updateAlpha is also called every frame while the language popup is open and
				// visibility is above 0.
				if (menu.languagePopup.open && menu.visibility > 0.0f)
					menu.updateAlpha();
				break;
			}
			case GMODE_SPLASHSCREEN:
			{
				Background splash = this.splashScreen;
				// the menu is loaded once the splash screen has been shown for a moment
				if (!splash.finished && splash.elapsed >= 0.5f)
				{
					// finished stops initMenu from running twice. elapsed is raised after the
					// check, so initMenu runs on the first frame that starts with at least 0.5 s
					// elapsed.
					splash.activity.initMenu();
					splash.finished = true;
				}
				splash.elapsed += sec;
				break;
			}
			default:
				break;
		}
		
		
	}



	@Override
	public final void onLoad(TextureCache textureManager)
	{
		// Only the splash is loaded here. Everything else waits for initMenu, which the splash
		// update calls after half a second.
		this.splashScreen = new Background(this);		
		this.splashScreen.texture = textureManager.loadImage("gfx/splashScreen");
		
		this.setGameMode(GameMode.GMODE_SPLASHSCREEN);
	}
	
	/**
	 * Writes the flag and the game settings as attributes of an SVS root into svs.xml. Nothing is
	 * written when createXmlWriter returns null.
	 */
	private void saveSettings()
	{
		XmlWriter writer = XmlUtil.createXmlWriter("SVS");
		
		if (writer != null)
		{
			// The value stored under this key is transitionBlocked.
			XmlUtil.writeAttribute(writer, "isAdRemoverPurchased",Boolean.toString(this.transitionBlocked)); 
			XmlUtil.writeAttribute(writer, "selectedCategory",Integer.toString(this.game.selectedCategory)); 
			XmlUtil.writeAttribute(writer, "currentLanguage",Integer.toString(this.game.languageIndex)); 
			// initMenu reads the same keys back, so both sides must change together.
			XmlUtil.writeAttribute(writer, "forwardMode",Boolean.toString(this.game.allowForward)); 
			XmlUtil.writeAttribute(writer, "reverseMode",Boolean.toString(this.game.allowReversed)); 
			XmlUtil.writeAttribute(writer, "playFieldMode",Integer.toString(this.game.sizeLevel));
			XmlUtil.writeXmlFile(writer, "svs.xml", "SVS");
		}
		
	}
	
	

	/**
	 * Builds the font, the menu layout and its nodes, the popups, the pause screen and the game,
	 * then loads saved settings and enters the menu. Node lookups rely on the names used in
	 * mainMenu.xml.
	 */
	private void initMenu()
	{
		this.font = BitmapFont.load(this,"Font");
		this.menuScreen = new MenuScreen(this);
		this.menuScreen.layout = new SceneNode(this.menuScreen.activity);
		this.menuScreen.layout.load("mainMenu.xml", 0, 0, 1.0f,1.0f);
				
		this.menuScreen.languageButton = this.menuScreen.layout.find("buttonLanguage");
		this.menuScreen.playButton = this.menuScreen.layout.find("buttonPlay");
		this.menuScreen.languageLabel = this.menuScreen.layout.find("textLanguage");
		this.menuScreen.categoryLabel = this.menuScreen.layout.find("textCategory");
		this.menuScreen.categoryButton = this.menuScreen.layout.find("buttonCategory");
		this.menuScreen.forwardToggle = this.menuScreen.layout.find("buttonForward");		
		this.menuScreen.reverseToggle = this.menuScreen.layout.find("buttonReverse");
		this.menuScreen.meshButton15 = this.menuScreen.layout.find("buttonMesh15");
		this.menuScreen.meshButton12 = this.menuScreen.layout.find("buttonMesh12");
		this.menuScreen.meshButton10 = this.menuScreen.layout.find("buttonMesh10");
		this.menuScreen.meshButton8 = this.menuScreen.layout.find("buttonMesh8");
		this.menuScreen.meshButton6 = this.menuScreen.layout.find("buttonMesh6");
		this.menuScreen.logo = this.menuScreen.layout.find("logo");
		this.menuScreen.facebookButton = this.menuScreen.layout.find("buttonFacebook");
		this.menuScreen.moreButton = this.menuScreen.layout.find("buttonMore");

		// A storeUrl left empty by onCreate hides the more button. Its tap handler checks visible,
		// so it never fires.
		if (menuScreen.activity.storeUrl == "")
			menuScreen.moreButton.visible = false;

        this.menuScreen.textures = new Texture[10];
			
		// Index 0 is button11 and 1 is button12. Indices 2 to 9 take button1 to button8: c = 2
		// gives gfx/button1 and c = 9 gives gfx/button8.
		this.menuScreen.textures[0] = textureManager.getImage("gfx/button11");
        this.menuScreen.textures[1] = textureManager.getImage("gfx/button12");
        for (int c = 2; c <  10; ++c)
        {       	
        	this.menuScreen.textures[c] = textureManager.getImage("gfx/button" + Integer.toString(c - 1));	
        }
        
        // Both popups must exist before the menu update reads their open flags.
        this.menuScreen.categoryPopup = new MenuItems(this.menuScreen.activity, this.menuScreen.textures);
		
        this.menuScreen.languagePopup = new MenuItem(this.menuScreen.activity, textureManager.getImage("gfx/buttonMainBack"));
        
        this.pauseScreen = new PauseScreen(this);
        // game is created and loaded before the saved settings are read, because those values are
        // written into its fields.
        this.game = new GameScreen(this);
        this.game.load(textureManager);

		XmlSource source = XmlUtil.openXmlReader("svs.xml");

		// Without svs.xml, the game keeps whatever values it had after load.
		if (source != null)
		{
		
		Element element = XmlUtil.getRootElement(source);

		// transitionBlocked is only raised here, never cleared, so a value that is already true
		// stays true even if the file says false.
		if (!this.transitionBlocked)
			this.transitionBlocked = XmlUtil.getBoolAttr(element, "isAdRemoverPurchased");
		this.game.selectedCategory = XmlUtil.getIntAttr(element, "selectedCategory"); 
		this.game.languageIndex = XmlUtil.getIntAttr(element, "currentLanguage");
		
		this.game.allowForward = XmlUtil.getBoolAttr(element, "forwardMode");
		this.game.allowReversed = XmlUtil.getBoolAttr(element, "reverseMode");
		this.game.sizeLevel = XmlUtil.getIntAttr(element, "playFieldMode");
		XmlUtil.closeXmlReader(source);
		}
        
		// Switching to the menu starts the fade from the splash, which onDraw draws on top until
		// its alpha reaches 0.
		this.setGameMode(GameMode.GMODE_MENU);
		
		// ViewSwitcher is posted to the UI thread only while transitionBlocked is false.
		if (!transitionBlocked)
			runOnUiThread(new ViewSwitcher(this));
		
		// Set last, once game and menuScreen exist.
		this.initialized = true;
		
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);
	    
	    if (hasFocus)
	    	hideSystemUi();
	    else if (this.initialized)
	    {
	    	// Losing focus pauses the game. Regaining focus only hides the system bars and leaves
	    	// the pause in place.
	    	game.paused = true;
	    }

	}
	
	public final void showInterstitial()
	{
		// Both ad methods post their work to the UI thread instead of running it on the calling
		// thread. loadInterstitial does nothing if the ad was never created.
		runOnUiThread(new InterstitialShower(this));
	}
	
	public final void loadInterstitial()
	{
		if (interstitialAd != null)
			runOnUiThread(new InterstitialUpdater(this));
	}
	
	
	  
}
