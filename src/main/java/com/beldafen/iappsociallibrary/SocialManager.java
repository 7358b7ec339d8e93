/*
 * Combines the Facebook SDK login session with a separate backend, reached through CommLayer,
 * behind one object owned by an Activity. The constructor reads the activity's manifest meta-data
 * and the device locale. init() connects a SessionTracker whose callback sends every session
 * change to onSessionStateChange. When a session opens, a profile request fills the shared
 * userInfo and then starts two parallel steps: backend registration and a profile-picture
 * download. Whichever step finishes second marks the user logged in, stores the user through
 * DatabaseManager and reports onLoginCompleted. Each other server call builds a fresh
 * CommLayerConfiguration, and its reply returns through CommLayerCallback to the listener, to the
 * cached fields or to the local database.
 */
package com.beldafen.iappsociallibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.SessionTracker;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.beldafen.iappsociallibrary.commlayer.CommLayer;
import com.beldafen.iappsociallibrary.commlayer.logic.CommLayerConfiguration;
import com.beldafen.iappsociallibrary.commlayer.logic.CommLayerListener;
import com.beldafen.iappsociallibrary.constants.Constants;
import com.beldafen.iappsociallibrary.logic.Friend;
import com.beldafen.iappsociallibrary.logic.Gift;
import com.beldafen.iappsociallibrary.logic.LeaderboardEntry;
import com.beldafen.iappsociallibrary.logic.SocialLibraryError;
import com.beldafen.iappsociallibrary.logic.UserInfo;
import com.beldafen.iappsociallibrary.utils.SocialLibraryNotInitException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialManager {
	
	/**
	 * Used for dialogs, manifest meta-data and string resources; these need the Activity itself
	 * rather than the application context.
	 */
	private Activity activity;
	/**
	 * The application context; the session and DatabaseManager are given this, not the Activity.
	 */
	private Context context;
	/**
	 * May be null; every notification site checks for null before calling it.
	 */
	private SocialManagerListener callback;
	
	/**
	 * A single instance that login callbacks change in place and getUserInfo returns, so a caller
	 * holding it sees later updates.
	 */
	private UserInfo userInfo;
	private String appName;
	/**
	 * The number of rows asked for in leaderboard requests; it is 10 when the meta-data has no
	 * such key.
	 */
	private int leaderboardRecords;
	/**
	 * Used only when login() has to build a new session.
	 */
	private String applicationId;
	/**
	 * Sent, with countryCode, in every backend request.
	 */
	private String languageCode;
	private String countryCode;
	
	/**
	 * Set by init(); checkInit() compares against it.
	 */
	private boolean isInitialized = false;
	/**
	 * The two halves of a login. Only the callback that finds the other flag already true finishes
	 * the login, so the finishing work happens once for each attempt.
	 */
	private boolean registerCompleted = false;
	private boolean pictureCompleted = false;
	
	/**
	 * Created with a null callback; session changes arrive through sessionTracker instead.
	 */
	private UiLifecycleHelper uiHelper;
	private SessionTracker sessionTracker;
	
	/**
	 * Friends parsed from Graph responses are appended here. The list is later handed, together
	 * with the server's list, to DatabaseManager.updateFriends.
	 */
	private Vector<Friend> friendsFromFB;
	/**
	 * Null until a successful status reply arrives.
	 */
	private String currentStatus;
	
	/**
	 * Each of these is replaced as a whole by the matching server reply, not merged.
	 */
	private Vector<Gift> gifts;
	private Vector<Gift> giftsSent;
	
	/**
	 * Call this from the Activity's onCreate with its savedInstanceState so that uiHelper can
	 * restore session state. The meta-data lookups use the activity's component name, so the
	 * activity must already be attached.
	 */
	public SocialManager(Bundle savedInstanceState, Activity activity, SocialManagerListener callback) {
		
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.callback = callback;
		
		this.friendsFromFB = new Vector<Friend>();
		this.giftsSent = new Vector<Gift>();
		this.gifts = new Vector<Gift>();
				
		this.uiHelper = new UiLifecycleHelper(activity, null);
		this.uiHelper.onCreate(savedInstanceState);
		
		this.isInitialized = false;
		this.registerCompleted = false;
		this.pictureCompleted = false;
		
		this.currentStatus = null;
		
		this.userInfo = new UserInfo();
		
		// Both values stay null when the meta-data lacks the key.
		this.appName = getConfString("app_social_name", null);
		this.applicationId = getConfString("application_id", null);
		this.leaderboardRecords = getConfInt("leaderboard_records", 10);
		
		// Only a null language or country falls back to en/US. An empty code from the locale is
		// kept as it is.
		if(Locale.getDefault() != null) {
			this.languageCode = Locale.getDefault().getLanguage();
			this.countryCode = Locale.getDefault().getCountry();
			if(this.languageCode == null)
				this.languageCode = "en";
			if(this.countryCode == null)
				this.countryCode = "US";
		} else {
			this.languageCode = "en";
			this.countryCode = "US";
		}
		
	}
	
	/**
	 * Must be called before any method that uses checkInit. It returns true only when a session
	 * was already active and past the CREATED state; false tells the caller that login() is still
	 * needed.
	 */
	public boolean init() {
		
		boolean res = true;
		
		if(this.context != null) {
			
			// This value is read before any cached session is opened. A session restored from the
			// cache on the next lines is therefore not the one passed to the tracker, and it does
			// not count toward the return value.
			Session session = Session.getActiveSession();
			if(session == null) {
				// The cache is tried only when the manifest declares a Facebook application id.
				String applicationId = Utility.getMetadataApplicationId(context);
				if (applicationId != null) {
					Session.openActiveSessionFromCache(context);
				}
			}
			
			// When session is null, the tracker follows whichever session is active. The final
			// true starts tracking immediately.
			this.sessionTracker = new SessionTracker(context, new FBSessionCallback(), session, true);
			
			this.isInitialized = true;
			
			if(session == null || session.getState() == SessionState.CREATED)
				res = false;
			
		} else
			res = false;
		
		return res;
		
	}
	
	/**
	 * This and the lifecycle methods below forward to uiHelper, and each throws if init() has not
	 * run.
	 */
	public void onResume() throws SocialLibraryNotInitException {
		
		checkInit();
		
		this.uiHelper.onResume();
		
	}
	
	public void onPause() throws SocialLibraryNotInitException {
		
		checkInit();
		
		this.uiHelper.onPause();
		
	}
	
	public void onDestroy() throws SocialLibraryNotInitException {
		
		checkInit();
		
		this.uiHelper.onDestroy();
		
	}
	
	/**
	 * Forwarding to the active session is what completes openForRead. Without this call a login
	 * started by login() would never reach FBSessionCallback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) throws SocialLibraryNotInitException {
		
		checkInit();
		
		this.uiHelper.onActivityResult(requestCode, resultCode, data);
		
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
		
	}
	
	public void onSaveInstanceState(Bundle outState) throws SocialLibraryNotInitException {
		
		checkInit();
		
		this.uiHelper.onSaveInstanceState(outState);
		
	}
	
	/**
	 * Results are asynchronous: success or failure reaches the listener's onLoginCompleted.
	 */
	public void login() throws SocialLibraryNotInitException {
		
		checkInit();
		
		Session session = this.sessionTracker.getSession();
		// A missing or closed session is replaced by a new one built with the meta-data
		// application id. Resetting the tracker to null makes it follow the new active session.
		if (session == null || session.getState().isClosed()) {
			this.sessionTracker.setSession(null);
			session = new Session.Builder(this.context).setApplicationId(this.applicationId).build();
			Session.setActiveSession(session);
		}
		
		// An unopened session starts the sign-in flow with no extra permissions, trying the
		// installed app first. The result reaches the tracker callback through onActivityResult.
		// An already open session skips the sign-in and reads the profile, then registers.
		if(session.isOpened() == false) {
			Session.OpenRequest request = new Session.OpenRequest(this.activity);
			if (request != null) {
				request.setDefaultAudience(SessionDefaultAudience.FRIENDS);
				request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				// An empty permission list asks only for the basic profile.
				request.setPermissions(Collections.<String> emptyList());
				session.openForRead(request);
			}
		} else
			onSessionStateChange(session, session.getState(), null);
		
	}
	
	/**
	 * Returns false at once when nobody is logged in. Otherwise it shows a confirmation dialog and
	 * returns true before the user answers. The logout happens only on the positive button, which
	 * closes the session, clears its token, resets both login flags and reports ACK.
	 */
	public boolean logout() throws SocialLibraryNotInitException {
		
		boolean res = true;
		
		checkInit();
		
		if(this.userInfo.isLoggedIn() == false)
			res = false;
		else {
			
			final Session openSession = this.sessionTracker.getOpenSession();
			
			String message = "";
			// The dialog strings are looked up by resource name, so the app must define
			// logged_in_as, logged_in_using_facebook, logout and cancel.
			if(this.userInfo.getName() != null)
				message = getStringResourceByName("logged_in_as") + this.userInfo.getName();
			else
				message = getStringResourceByName("logged_in_using_facebook");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setMessage(message).setCancelable(true).setPositiveButton(getStringResourceByName("logout"), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	openSession.closeAndClearTokenInformation();
		        	userInfo.setLoggedIn(false);
		        	registerCompleted = false;
		 	        pictureCompleted = false;
		 	        if(callback != null)
		 	        	callback.onLogoutCompleted(Constants.Result.ACK, null);
		        }
		    }).setNegativeButton(getStringResourceByName("cancel"), null);
			AlertDialog alert = builder.create();
			alert.show();
			
		}
		
		return res;
		
	}
	
	/**
	 * With alsoLoggedOut set and no login, the name and picture of the last stored user are copied
	 * into the shared userInfo so a UI can show them. The logged-in flag stays false.
	 */
	public UserInfo getUserInfo(boolean alsoLoggedOut) throws SocialLibraryNotInitException {
		
		checkInit();
		
		if(alsoLoggedOut == true && this.userInfo.isLoggedIn() == false) {
			DatabaseManager databaseManager = DatabaseManager.getInstance(this.context);
			UserInfo tmpUserInfo = databaseManager.getMe();
			if(tmpUserInfo != null) {
				this.userInfo.setName(tmpUserInfo.getName());
				this.userInfo.setPictureData(tmpUserInfo.getPictureData());
			}
		}
		
		return this.userInfo;
		
	}
	
	/**
	 * Reads only the local database; the data is refreshed by updateData(BESTFRIENDS), which
	 * reports through onDataChanged.
	 */
	public Vector<Friend> getBestFriends() throws SocialLibraryNotInitException {
		
		checkInit();
		
		DatabaseManager databaseManager = DatabaseManager.getInstance(this.context);
		return databaseManager.getBestFriends();
		
	}
	
	public String getStatus() throws SocialLibraryNotInitException {
		
		checkInit();
		
		return this.currentStatus;
		
	}
	
	/**
	 * tipoClassifica selects the stored leaderboard that an earlier updateData(LEADERBOARD,
	 * tipoClassifica) saved.
	 */
	public Vector<LeaderboardEntry> getLeaderboard(String tipoClassifica) throws SocialLibraryNotInitException {
		
		checkInit();
		
		DatabaseManager databaseManager = DatabaseManager.getInstance(this.context);
		return databaseManager.getLeaderboard(tipoClassifica);
		
	}
	
	/**
	 * Suitable for data types that take no parameter. LEADERBOARD and GIFTSSENT need the
	 * two-argument form.
	 */
	public boolean updateData(Constants.DataType dataType) throws SocialLibraryNotInitException {
		
		return updateData(dataType, null);
		
	}
	
	/**
	 * Starts an asynchronous refresh and returns true while logged in, even when no branch matches
	 * the type. The outcome arrives through onDataChanged, and each response handler also updates
	 * the matching field or database table.
	 */
	public boolean updateData(Constants.DataType dataType, String parameter) throws SocialLibraryNotInitException {
		
		boolean res = true;
		
		checkInit();
		
		if(this.userInfo.isLoggedIn() == false)
			res = false;
		else {
			if(dataType == Constants.DataType.BESTFRIENDS) 
				updateDataFriends();
			else if(dataType == Constants.DataType.STATUS) 
				updateDataStatus();
			else if(dataType == Constants.DataType.LEADERBOARD) 
				updateDataLeaderboard(parameter);
			else if(dataType == Constants.DataType.GIFTS) 
				updateDataGifts();
			else if(dataType == Constants.DataType.GIFTSSENT) 
				updateDataGiftsSent(parameter);
			res = true;
		}
		
		return res;
		
	}
	
	/**
	 * Returns true once the request is handed to CommLayer; success or failure arrives later
	 * through onStatusCompleted.
	 */
	public boolean setStatus(String status) throws SocialLibraryNotInitException {
		
		boolean res = false;
		
		checkInit();
		
		if(this.userInfo.isLoggedIn() == true) {
			
			CommLayerConfiguration configuration = new CommLayerConfiguration();
			configuration.setAppName(this.appName);
			configuration.setLanguageCode(this.languageCode);
			configuration.setCountryCode(this.countryCode);
			configuration.setListener(new CommLayerCallback());
			configuration.setSetStatusUsername(this.userInfo.getId());
			configuration.setSetStatusAccessKey(this.userInfo.getAccessKey());
			configuration.setSetStatusStatus(status);
			configuration.setSetStatusName(this.userInfo.getName());
			// With Base64.DEFAULT every 3 bytes become 4 characters, plus line breaks. A
			// 3,000-byte picture gives 4,000 characters plus breaks; with no picture none is sent.
			configuration.setSetStatusImage(this.userInfo.getPictureData() == null ? null : new String(Base64.encode(this.userInfo.getPictureData(), Base64.DEFAULT)));
			CommLayer commLayer = new CommLayer();
			commLayer.init(configuration);
			commLayer.setStatus();
			res = true;
			
		}
		
		return res;
		
	}
	
	/**
	 * These overloads return false on null arguments without calling checkInit. They pass a Gift's
	 * data string as the gift type and a Friend's id as the receiver.
	 */
	public boolean sendGift(String typeGift, Friend receiverFriend) throws SocialLibraryNotInitException {
		return receiverFriend == null ? false : sendGift(typeGift, receiverFriend.getId());
	}
	
	public boolean sendGift(Gift gift, Friend receiverFriend) throws SocialLibraryNotInitException {
		return (receiverFriend == null || gift == null) ? false : sendGift(gift.getData(), receiverFriend.getId());
	}
	
	public boolean sendGift(Gift gift, String receiverFriendId) throws SocialLibraryNotInitException {
		return gift == null ? false : sendGift(gift.getData(), receiverFriendId);
	}
	
	/**
	 * The return value means only that the request was sent; the result comes through
	 * onSendGiftCompleted.
	 */
	public boolean sendGift(String typeGift, String receiverFriendId) throws SocialLibraryNotInitException {
		
		boolean res = false;
		
		checkInit();
		
		if(this.userInfo.isLoggedIn() == false)
			res = false;
		else {
			
			CommLayerConfiguration configuration = new CommLayerConfiguration();
			configuration.setAppName(this.appName);
			configuration.setLanguageCode(this.languageCode);
			configuration.setCountryCode(this.countryCode);
			configuration.setListener(new CommLayerCallback());
			configuration.setSendGiftUsername(this.userInfo.getId());
			configuration.setSendGiftAccessKey(this.userInfo.getAccessKey());
			configuration.setSendGiftData(typeGift);
			configuration.setSendGiftReceiver(receiverFriendId);
			CommLayer commLayer = new CommLayer();
			commLayer.init(configuration);
			commLayer.sendGift();
			res = true;
		
		}
		
		return res;
		
	}
	
	public boolean giftReceived(Gift gift) throws SocialLibraryNotInitException {
		return gift == null ? false : giftReceived(gift.getId());
	}
	
	/**
	 * Tells the server that the gift with this id was received; the result comes through
	 * onGiftReceivedCompleted.
	 */
	public boolean giftReceived(int giftId) throws SocialLibraryNotInitException {
		
		boolean res = false;
		
		checkInit();
		
		if(this.userInfo.isLoggedIn() == false)
			res = false;
		else {
			
			CommLayerConfiguration configuration = new CommLayerConfiguration();
			configuration.setAppName(this.appName);
			configuration.setLanguageCode(this.languageCode);
			configuration.setCountryCode(this.countryCode);
			configuration.setListener(new CommLayerCallback());
			configuration.setGiftReceivedUsername(this.userInfo.getId());
			configuration.setGiftReceivedAccessKey(this.userInfo.getAccessKey());
			configuration.setGiftReceivedId(giftId);
			CommLayer commLayer = new CommLayer();
			commLayer.init(configuration);
			commLayer.giftReceived();
			
			res = true;
				
		}
		
		return res;
		
	}
	
	/**
	 * Returns the field's current vector. A later refresh assigns a new vector, so a reference
	 * taken earlier keeps the old contents.
	 */
	public Vector<Gift> getGifts() throws SocialLibraryNotInitException {
		
		checkInit();
		
		return this.gifts;
		
	}
	
	public Vector<Gift> getGiftsSent() throws SocialLibraryNotInitException {
		
		checkInit();
		
		return this.giftsSent;
		
	}
	
	/**
	 * Builds the request dialog for the active session but does not show it; the caller must call
	 * show(). Returns null when not logged in.
	 */
	public WebDialog inviteFriends(final String actionRequest, final String message) throws SocialLibraryNotInitException {
		
		WebDialog res = null;
		
		checkInit();
		
		if(this.userInfo.isLoggedIn() == false)
			res = null;
		else {
			
			Bundle params = new Bundle();
			params.putString("message", message);
			
			WebDialog dialog = new WebDialog.Builder(this.activity, Session.getActiveSession(), actionRequest, params).setOnCompleteListener(new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// A cancelled dialog is treated as success. With no recipients it reports ACK
					// with "[]".
					if (error != null && !(error instanceof FacebookOperationCanceledException)) {
						if(callback != null)
							callback.onInviteFriendsCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.INVITEFRIENDS, error.toString()), actionRequest);
					} else {
						// collects the "to..." keys (the invited recipients) as a JSON array of strings
						String jsonRequestIDs = new String();
						if(values != null) {
							Set<String> keys = values.keySet();
							for(String tmpKey : keys) {
								// Matches keys longer than two characters that begin with "to".
								// Values for to[0]=123 and to[1]=456 become "123","456", and the
								// callback receives ["123","456"]. A key named request is ignored.
								if(tmpKey != null && tmpKey.length() > 2 && "t".equals(tmpKey.substring(0, 1)) && "o".equals(tmpKey.substring(1, 2))) {
									jsonRequestIDs += (jsonRequestIDs.length() == 0 ? "" : ",") + '"' + values.getString(tmpKey) + '"';
								}
							}
						}
						if(callback != null)
							callback.onInviteFriendsCompleted(Constants.Result.ACK, null, "[" + jsonRequestIDs + "]");
					}
				}
			}).build();
		
			// The window is set to fullscreen before the dialog is returned.
			Window dialog_window = dialog.getWindow();
			dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			res = dialog;
			
		}
		
		return res;
		
	}
	
	/**
	 * Unlike the other server calls, this one needs no login; the reply reaches onPingCompleted.
	 */
	public void ping() throws SocialLibraryNotInitException {
		
		checkInit();
		
		CommLayerConfiguration configuration = new CommLayerConfiguration();
		configuration.setAppName(this.appName);
		configuration.setLanguageCode(this.languageCode);
		configuration.setCountryCode(this.countryCode);
		configuration.setListener(new CommLayerCallback());
		CommLayer commLayer = new CommLayer();
		commLayer.init(configuration);
		commLayer.ping();
		
	}
	
	
	/**
	 * Only open states trigger work. For closed or opening states nothing happens here, and errors
	 * are reported separately by handleError.
	 */
	private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
		
		if (state.isOpened()) {
			
	    	Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
				public void onCompleted(GraphUser user, Response response) {
					// A missing user or id resets userInfo and reports NACK. Registration and the
					// picture download start only when an id is present, because both use it.
					if (!(user == null || user.getId() == null)) {
						userInfo.setName(user.getName());
						userInfo.setUsername(user.getUsername());
						userInfo.setId(user.getId());
						// A login tried before leaves neither reply counted for this one.
						registerCompleted = pictureCompleted = false;
				    	registerFB(session.getAccessToken());
				    	new PictureFB().execute();
					} else {
						userInfo.resetUserInfo();
						if(callback != null)
							callback.onLoginCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.LOGIN, "Unable to retrieve info about user from FB"));
					}
				}
			});
	    	
	    	// Runs asynchronously; the callback above fires after the Graph reply.
	    	request.executeAsync();
	    	
		}
		
	}
	
	/**
	 * Throws until init() has set the flag.
	 */
	private void checkInit() throws SocialLibraryNotInitException {
		if(this.isInitialized == false)
			throw new SocialLibraryNotInitException();
	}
	
	/**
	 * Registers with the backend using the Facebook token, the Graph id as username, the Graph
	 * username as name and an empty password. onRegisterResponse stores the returned access key
	 * that every later request sends.
	 */
	private void registerFB(String token) {
		CommLayerConfiguration configuration = new CommLayerConfiguration();
		configuration.setAppName(this.appName);
		configuration.setLanguageCode(this.languageCode);
		configuration.setCountryCode(this.countryCode);
		configuration.setListener(new CommLayerCallback());
		configuration.setRegisterUsertype("fb");
		configuration.setRegisterTokenfb(token);
		configuration.setRegisterUsername(this.userInfo.getId());
		configuration.setRegisterName(this.userInfo.getUsername());
		configuration.setRegisterPasswd("");
		CommLayer commLayer = new CommLayer();
		commLayer.init(configuration);
		commLayer.register();
	}
	
	/**
	 * Asks Graph for up to 1000 friends with id, name, username and picture, then sends their ids
	 * to the backend. The backend's reply is merged with friendsFromFB in onBestFriendsResponse.
	 */
	private void updateDataFriends() {
		
		Session session = Session.getActiveSession();
		Request.executeGraphPathRequestAsync(session, "me/friends/?access_token=" + session.getAccessToken() + "&fields=id,name,username,picture&limit=1000", new Request.Callback() {
			
			public void onCompleted(Response response) {

				// A null response ends here with no listener call at all.
				if(response != null) {
					
					try {
						
						// A missing graph object or data array throws, and the catch below reports
						// NACK for BESTFRIENDS.
						JSONArray jarr = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
	
						Vector<String> friends = new Vector<String>();
						
						for(int i = 0; jarr != null && i < jarr.length(); i++) {
						
							JSONObject entry = jarr.getJSONObject(i);
							
							// Entries lacking any of id, username or name are skipped, both from
							// friendsFromFB and from the ids sent to the server.
							if(entry != null && entry.isNull("id") == false && entry.isNull("username") == false && entry.isNull("name") == false) {
								Friend tmpFriend = new Friend();
								tmpFriend.setId(entry.get("id").toString());
								tmpFriend.setUsername(entry.get("username").toString());
								tmpFriend.setName(entry.get("name").toString());
								friendsFromFB.add(tmpFriend);
								friends.add(entry.get("id").toString());
							}
							
						}
						
						CommLayerConfiguration configuration = new CommLayerConfiguration();
						configuration.setAppName(appName);
						configuration.setLanguageCode(languageCode);
						configuration.setCountryCode(countryCode);
						configuration.setListener(new CommLayerCallback());
						configuration.setBestFriendsUsername(userInfo.getId());
						configuration.setBestFriendsAccessKey(userInfo.getAccessKey());
						configuration.setBestFriendsFriends(friends);
						CommLayer commLayer = new CommLayer();
						commLayer.init(configuration);
						commLayer.bestFriends();
						
					} catch(Exception e) {
						if(callback != null)
							callback.onDataChanged(Constants.Result.NACK, Constants.DataType.BESTFRIENDS, new SocialLibraryError(SocialLibraryError.ErrorCode.BESTFRIENDS, e.getMessage()));
					}
						
				}
				
			}
			
		});
		
	}
	
	/**
	 * Fetches this user's status; a successful reply is stored in currentStatus.
	 */
	private void updateDataStatus() {
		
		CommLayerConfiguration configuration = new CommLayerConfiguration();
		configuration.setAppName(this.appName);
		configuration.setLanguageCode(this.languageCode);
		configuration.setCountryCode(this.countryCode);
		configuration.setListener(new CommLayerCallback());
		configuration.setGetStatusUsername(this.userInfo.getId());
		configuration.setGetStatusAccessKey(this.userInfo.getAccessKey());
		CommLayer commLayer = new CommLayer();
		commLayer.init(configuration);
		commLayer.getStatus();
		
	}
	
	/**
	 * tipoClassifica is sent to the server and comes back in the reply, which stores the rows
	 * under it. The row count comes from leaderboardRecords.
	 */
	private void updateDataLeaderboard(String tipoClassifica) {
		
		CommLayerConfiguration configuration = new CommLayerConfiguration();
		configuration.setAppName(this.appName);
		configuration.setLanguageCode(this.languageCode);
		configuration.setCountryCode(this.countryCode);
		configuration.setListener(new CommLayerCallback());
		configuration.setGetLeaderboardUsername(this.userInfo.getId());
		configuration.setGetLeaderboardAccessKey(this.userInfo.getAccessKey());
		configuration.setGetLeaderboardNRecords(leaderboardRecords);
		configuration.setGetLeaderboardTipoClassifica(tipoClassifica);
		CommLayer commLayer = new CommLayer();
		commLayer.init(configuration);
		commLayer.getLeaderboard();
		
	}
	
	/**
	 * Fetches received gifts; a successful reply replaces the gifts field.
	 */
	private void updateDataGifts() {
		
		CommLayerConfiguration configuration = new CommLayerConfiguration();
		configuration.setAppName(this.appName);
		configuration.setLanguageCode(this.languageCode);
		configuration.setCountryCode(this.countryCode);
		configuration.setListener(new CommLayerCallback());
		configuration.setGiftsUsername(this.userInfo.getId());
		configuration.setGiftsAccessKey(this.userInfo.getAccessKey());
		CommLayer commLayer = new CommLayer();
		commLayer.init(configuration);
		commLayer.getGifts();
		
	}
	
	/**
	 * The from value is passed through to the server unchanged, and the reply replaces giftsSent.
	 */
	private void updateDataGiftsSent(String from) {
		
		CommLayerConfiguration configuration = new CommLayerConfiguration();
		configuration.setAppName(this.appName);
		configuration.setLanguageCode(this.languageCode);
		configuration.setCountryCode(this.countryCode);
		configuration.setListener(new CommLayerCallback());
		configuration.setGiftsSentUsername(this.userInfo.getId());
		configuration.setGiftsSentAccessKey(this.userInfo.getAccessKey());
		configuration.setGiftsSentFrom(from);
		CommLayer commLayer = new CommLayer();
		commLayer.init(configuration);
		commLayer.getGiftsSent();
		
	}
	
	/**
	 * Handles an exception from a session change. It resets userInfo and reports LOGIN_UNEXPECTED;
	 * FBSessionCallback still calls onSessionStateChange afterward.
	 */
	private void handleError(final Exception exception) {
    	
    	userInfo.resetUserInfo();
		
    	if(callback != null)
			callback.onLoginCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.LOGIN_UNEXPECTED, exception.getMessage()));
		
	}
	
	/**
	 * Reads a string from the current activity's meta-data, not the application's. An unknown
	 * component or a missing key yields defaultValue.
	 */
	private String getConfString(String confKey, String defaultValue) {
		
		String res = defaultValue;
		Bundle bundle = null;
		
		try {
			ActivityInfo ai = this.activity.getPackageManager().getActivityInfo(this.activity.getComponentName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
			if(ai != null)
				bundle = ai.metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		if(bundle != null && bundle.getString(confKey) != null)
			res = bundle.getString(confKey);
		
		return res;
		
	}
	
	/**
	 * containsKey is checked before getInt. A key whose value is not an integer therefore reads as
	 * 0, because getInt falls back to its own default.
	 */
	private int getConfInt(String confKey, int defaultValue) {
		
		int res = defaultValue;
		Bundle bundle = null;
		
		try {
			ActivityInfo ai = this.activity.getPackageManager().getActivityInfo(this.activity.getComponentName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
			bundle = ai.metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		if(bundle != null && bundle.containsKey(confKey) == true)
			res = bundle.getInt(confKey);
		
		return res;
		
	}
	
	/**
	 * getIdentifier returns 0 for an unknown name, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	private String getStringResourceByName(String name) {
		
		int resId = this.activity.getResources().getIdentifier(name, "string", this.activity.getPackageName());
		
		return this.activity.getString(resId);
		
  }
	
	/**
	 * A new instance goes with each request. Every *ErrorResponse reports an _UNEXPECTED error
	 * code, and every *Response treats the code "ack" as success and anything else as NACK
	 * carrying the server message.
	 */
	private class CommLayerCallback implements CommLayerListener {
		
		/**
		 * The login replies are never requested by this class, so they are ignored.
		 */
		@Override
		public void onLoginErrorResponse(String error) {
			//not used here
		}

		@Override
		public void onLoginResponse(Vector<String> results) {
			//not used here
		}

		/**
		 * A registration transport failure discards the profile just loaded, so the user stays
		 * logged out.
		 */
		@Override
		public void onRegisterErrorResponse(String error) {
			userInfo.resetUserInfo();
			if(callback != null)
				callback.onLoginCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.LOGIN_REGISTER_UNEXPECTED, error));
		}

		/**
		 * results[0] holds the status and results[1] holds the access key on ack or the error
		 * message otherwise. If the picture finished first, this call completes the login;
		 * otherwise PictureFB.onPostExecute will.
		 */
		@Override
		public void onRegisterResponse(Vector<String> results) {
			if(results != null && results.get(0) != null) {
				if(results.get(0).equals("ack")) {
					userInfo.setAccessKey(results.get(1));
					registerCompleted = true;
					if(pictureCompleted == true) {
						userInfo.setLoggedIn(true);
						DatabaseManager databaseManager = DatabaseManager.getInstance(context);
						databaseManager.setMe(userInfo);
						if(callback != null)
							callback.onLoginCompleted(Constants.Result.ACK, null);
					}
				} else {
					if(callback != null)
						callback.onLoginCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.LOGIN_REGISTER, results.get(1)));
				}
			} else {
				if(callback != null)
					callback.onLoginCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.LOGIN_REGISTER_NULL, "Null response from server"));
			}
		}
		
		@Override
		public void onBestFriendsErrorResponse(String error) {
			if(callback != null)
				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.BESTFRIENDS, new SocialLibraryError(SocialLibraryError.ErrorCode.BESTFRIENDS_UNEXPECTED, error));
		}

		/**
		 * On ack, the server's friends and the accumulated Graph friends are merged in the
		 * database before the listener is told.
		 */
		@Override
		public void onBestFriendsResponse(String code, String message, Vector<Friend> friendsFromIA) {
			if(code != null && code.equals("ack")) {
				DatabaseManager databaseManager = DatabaseManager.getInstance(context);
				databaseManager.updateFriends(friendsFromIA, friendsFromFB);
				if(callback != null)
					callback.onDataChanged(Constants.Result.ACK, Constants.DataType.BESTFRIENDS, null);
    		} else {
    			if(callback != null)
    				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.BESTFRIENDS, new SocialLibraryError(SocialLibraryError.ErrorCode.BESTFRIENDS, message));
    		}
		}

		@Override
		public void onGetStatusErrorResponse(String error) {
			if(callback != null)
				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.STATUS, new SocialLibraryError(SocialLibraryError.ErrorCode.GETSTATUS_UNEXPECTED, error));
		}

		/**
		 * On ack, results holds the status text that getStatus() returns afterward.
		 */
		@Override
		public void onGetStatusResponse(String code, String results) {
			if(code != null && code.equals("ack")) {
				currentStatus = results;
				if(callback != null)
					callback.onDataChanged(Constants.Result.ACK, Constants.DataType.STATUS, null);
    		} else {
    			if(callback != null)
    				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.STATUS, new SocialLibraryError(SocialLibraryError.ErrorCode.GETSTATUS, results));
    		}
		}

		@Override
		public void onSetStatusErrorResponse(String error) {
			if(callback != null)
				callback.onStatusCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.SETSTATUS_UNEXPECTED, error));
		}

		@Override
		public void onSetStatusResponse(String code, String message) {
			if(code != null && code.equals("ack")) {
				if(callback != null)
					callback.onStatusCompleted(Constants.Result.ACK, null);
    		} else {
    			if(callback != null)
    				callback.onStatusCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.SETSTATUS, message));
    		}
		}

		@Override
		public void onGetLeaderboardErrorResponse(String error) {
			if(callback != null)
				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.LEADERBOARD, new SocialLibraryError(SocialLibraryError.ErrorCode.LEADERBOARD_UNEXPECTED, error));
		}

		/**
		 * The rows are stored under the echoed tipoClassifica, where
		 * getLeaderboard(tipoClassifica) reads them.
		 */
		@Override
		public void onGetLeaderboardResponse(String code, String message, Vector<LeaderboardEntry> results,	String tipoClassifica) {
			if(code != null && code.equals("ack")) {
				DatabaseManager databaseManager = DatabaseManager.getInstance(context);
				databaseManager.updateLeaderboard(results, tipoClassifica);
				if(callback != null)
					callback.onDataChanged(Constants.Result.ACK, Constants.DataType.LEADERBOARD, null);
    		} else {
    			if(callback != null)
    				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.LEADERBOARD, new SocialLibraryError(SocialLibraryError.ErrorCode.LEADERBOARD, message));
    		}
		}

		@Override
		public void onSendGiftErrorResponse(String error) {
			if(callback != null)
				callback.onSendGiftCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.SENDGIFT_UNEXPECTED, error));
		}

		@Override
		public void onSendGiftResponse(String code, String message) {
			if(code != null && code.equals("ack")) {
				if(callback != null)
					callback.onSendGiftCompleted(Constants.Result.ACK, null);
    		} else {
    			if(callback != null)
    				callback.onSendGiftCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.SENDGIFT, message));
    		}
		}

		@Override
		public void onGiftReceivedErrorResponse(String error) {
			if(callback != null)
				callback.onGiftReceivedCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.GIFTRECEIVED_UNEXPECTED, error));
		}

		@Override
		public void onGiftReceivedResponse(String code, String message) {
			if(code != null && code.equals("ack")) {
				if(callback != null)
					callback.onGiftReceivedCompleted(Constants.Result.ACK, null);
    		} else {
    			if(callback != null)
    				callback.onGiftReceivedCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.GIFTRECEIVED, message));
    		}
		}

		@Override
		public void onGetGiftsErrorResponse(String error) {
			if(callback != null)
				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.GIFTS, new SocialLibraryError(SocialLibraryError.ErrorCode.GETGIFTS_UNEXPECTED, error));
		}

		/**
		 * On ack, the field is replaced by the server's vector, which getGifts() then returns.
		 */
		@Override
		public void onGetGiftsResponse(String code, String message, Vector<Gift> results) {
			if(code != null && code.equals("ack")) {
				gifts = results;
				if(callback != null)
					callback.onDataChanged(Constants.Result.ACK, Constants.DataType.GIFTS, null);
    		} else {
    			if(callback != null)
    				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.GIFTS, new SocialLibraryError(SocialLibraryError.ErrorCode.GETGIFTS, message));
    		}
		}

		@Override
		public void onGiftsSentErrorResponse(String error) {
			if(callback != null)
				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.GIFTSSENT, new SocialLibraryError(SocialLibraryError.ErrorCode.GIFTSSENT_UNEXPECTED, error));
		}

		/**
		 * On ack, the field is replaced by the server's vector, which getGiftsSent() then returns.
		 */
		@Override
		public void onGiftsSentResponse(String code, String message, Vector<Gift> results) {
			if(code != null && code.equals("ack")) {
				giftsSent = results;
				if(callback != null)
					callback.onDataChanged(Constants.Result.ACK, Constants.DataType.GIFTSSENT, null);
    		} else {
    			if(callback != null)
    				callback.onDataChanged(Constants.Result.NACK, Constants.DataType.GIFTSSENT, new SocialLibraryError(SocialLibraryError.ErrorCode.GIFTSSENT, message));
    		}
		}
		
		@Override
		public void onPingErrorResponse(String error) {
			if(callback != null)
				callback.onPingCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.PING_UNEXPECTED, error));
		}
		
		/**
		 * Unlike the other handlers, this one compares code without a null check.
		 */
		@Override
		public void onPingResponse(String code, String message) {
			if(code.equals("ack")) {
				if(callback != null)
					callback.onPingCompleted(Constants.Result.ACK, null);
			} else {
				if(callback != null)
					callback.onPingCompleted(Constants.Result.NACK, new SocialLibraryError(SocialLibraryError.ErrorCode.PING, message));
			}
		}
		
	}
	
	/**
	 * The tracker calls this on every session change. An exception is reported first, and the
	 * state is processed anyway.
	 */
	private class FBSessionCallback implements Session.StatusCallback {
		
		@Override
		public void call(final Session session, SessionState state, Exception exception) {
			if(exception != null)
				handleError(exception);
			onSessionStateChange(session, state, exception);
		}
		
	}
	
	/**
	 * Downloads the small profile picture off the main thread. onPostExecute runs on the UI thread
	 * and supplies the picture half of the login.
	 */
	private class PictureFB extends AsyncTask {
		
		@Override
		protected void onPostExecute(Object result) {
			// Set even when the download failed, so the login can complete without picture data.
			pictureCompleted = true;
	        if(registerCompleted == true) {
	        	userInfo.setLoggedIn(true);
	        	DatabaseManager databaseManager = DatabaseManager.getInstance(context);
	        	databaseManager.setMe(userInfo);
	        	if(callback != null)
	        		callback.onLoginCompleted(Constants.Result.ACK, null);
	        }
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			try {
				// The address is built from the Graph id set just before this task started.
				URL pictureUrl = new URL("http://graph.facebook.com/" + userInfo.getId() + "/picture?type=small");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				URLConnection connection = pictureUrl.openConnection();
				InputStream is = connection.getInputStream(); 
				if(is != null) {
					// Reads in 1024-byte chunks until read returns -1; a 3,000-byte image takes
					// three reads before end of stream.
					byte[] buffer = new byte[1024]; 
					int read = 0;
					while((read = is.read(buffer)) != -1)
					  baos.write(buffer, 0, read);
					userInfo.setPictureData(baos.toByteArray());
				}
			} catch(Exception e) {
			}
			return null;
		}
		
	}
	
}
