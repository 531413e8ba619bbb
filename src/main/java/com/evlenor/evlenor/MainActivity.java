/*
 * Runs a five-step form that builds a trip text and sends it by SMS to each member of a chosen
 * group. The left column holds the sections from, to, with, when and message. Clicking a row in
 * the right-hand list records a choice for the current section, shows its icon on the left and
 * moves on. Clicking a section on the left clears it and returns there. Choices are positions in
 * lists rebuilt from the database in onCreate and onResume, and compileText turns them, preference
 * labels and the chosen time into the outgoing message. In auto-time mode a Timer posts through a
 * Handler every three seconds so the time picker follows the clock until the user picks a time;
 * onPause stops it.
 */
package com.evlenor.evlenor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.evlenor.evlenor.db.CheckinDataSource;
import com.evlenor.evlenor.db.FromSource;
import com.evlenor.evlenor.db.GroupSource;
import com.evlenor.evlenor.db.MemberSource;
import com.evlenor.evlenor.db.ToSource;
import com.evlenor.evlenor.db.objects.Group;
import com.evlenor.evlenor.db.objects.Location;
import com.evlenor.evlenor.listview.DriveItem;
import com.evlenor.evlenor.listview.DriveItemType;
import com.evlenor.evlenor.listview.DriveListView;
import com.evlenor.evlenor.listview.GroupItem;
import com.evlenor.evlenor.preferences.PrefsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields hold the form state that all the listeners share: currSection, the three selections,
 * chosenTime and additionalMessage are what moveToSection and compileText read.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends SherlockActivity { 
	private SharedPreferences preferences;
	/**
	 * Bundle keys for onSaveInstanceState and processApp. The three selection keys are written
	 * only when a choice exists, so a missing key means nothing was chosen.
	 */
	private final static String FROM_KEY = "FromKey"; 
	private final static String TO_KEY = "ToKey";  
	private final static String WITH_KEY = "WithKey";
	private final static String CURSTATE_KEY = "CurstateKey";
	
	/**
	 * Section containers in section order: 0 from, 1 to, 2 with, 3 when, 4 message.
	 * findSectionNumber, moveToSection, setSectionActive and applyChoiceToSection all use a
	 * section number as an index into this array.
	 */
	private int[] viewIds = {R.id.containers_from, 
							R.id.containers_to, 
							R.id.containers_with, 
							R.id.containers_when, 
							R.id.containers_msg
							};  
	private ListView mView;
	
	private CheckinDataSource datasource;
	
	private View timeView;
	/**
	 * Index into viewIds of the section shown on the right. The item-click listener raises it by
	 * one, and the left-side click listener sets it to the clicked section.
	 */
	private int currSection = 0;
	/**
	 * Selections are positions in fromList, toList and withList, and -1 means nothing is chosen. Every
	 * reader checks for -1 before indexing.
	 */
	int mFrom = -1; 
	private int mTo = -1;
	private int mWith = -1;
	private Button submitButton; 
	private Button driveNowButton; 
	private EditText messageBox;
	private Timer timer;
	private TimePicker travelAt;
	/**
	 * Cleared when the user moves the picker off the current time. resetTime sets it back to the
	 * auto-time setting, and the timer handler moves the picker only while it is true.
	 */
	private boolean sendNow = true;
	/**
	 * True while the timer moves the picker, whose passing states are no time that the user picked.
	 */
	private boolean clockTick = false;
	private ImageView pointer;
	private DriveListView mListView;
	private ArrayList<DriveItem> withList;  
	private ArrayList<DriveItem> fromList;
	private ArrayList<DriveItem> toList; 
	private TextView compiled;
	private RelativeLayout messageLayout;
	/**
	 * Set once the pointer fade-in has started; until then onWindowFocusChanged keeps retrying the
	 * start placement.
	 */
	private boolean isPopOverShown = false;
	/**
	 * Set in animateView's start mode to the first target's screen Y less its height; later top
	 * margins are measured from it.
	 */
	private int tOffset = 0;
	
	/**
	 * True until the first onResume ends, so onResume sets up the clock from the stored setting
	 * once and afterwards reacts only to changes.
	 */
	private boolean startUp = true;
	
	/**
	 * Auto-time setting from preferences. When true, the when section follows the picker and the
	 * timer keeps the picker on the current time.
	 */
	private boolean autotime; 
	
	/**
	 * Time text in the when section, as "HH:mm". Empty means no time, and compileText then leaves
	 * the "at" part out.
	 */
	private String chosenTime = "";
 	/**
 	 * Text typed in the message box. It is appended to the sent message only, not to the preview.
 	 */
 	private String additionalMessage = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fmain); 
	    createLeftGroup(viewIds);
	    pointer = (ImageView)findViewById(R.id.pointer_arrow);
	    
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);  
		
	    autotime = preferences.getBoolean(getString(R.string.auto_time), false);
	    mListView = new DriveListView(this);
	    mView = (ListView) findViewById(R.id.containers_right_scrollview_listview);  
	    mView.setAdapter(mListView); 
	     
	    submitButton = (Button)findViewById(R.id.submitButton); 
	    driveNowButton = (Button)findViewById(R.id.driveNowButton); 

		compiled = (TextView)findViewById(R.id.containers_right_message_compiled);
		messageLayout = (RelativeLayout)findViewById(R.id.containers_right_message_container);
	    
		initMessageBox();
	    // The item lists must exist before processApp, which indexes them to restore saved
	    // choices. processApp must also run before moveToSection so that the restored section is
	    // the one shown.
	    createPlacesView();
	    createWithView();
	    createTimeView();
	    processApp(savedInstanceState);   
	    // Start mode places the pointer without using the previous section. Views may not be laid
	    // out yet, so onWindowFocusChanged repeats this.
	    moveToSection(currSection, currSection, true);
	    setSectionActive(currSection, true); 
	    // The datasource is used only by sendSms.
	    datasource = new CheckinDataSource(this);  
	    mView.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unmark the previous choice, if any, before marking the clicked row, so the old
				// row loses its active flag.
				switch(currSection){
				case 0:
					doActivation(fromList, mFrom, false);    
					mFrom = position;
					doActivation(fromList, position, true); 
					break; 
				case 1:
					doActivation(toList, mTo, false);    
					mTo = position;
					doActivation(toList, mTo, true); 
					break;
				case 2:
					doActivation(withList, mWith, false);    
					mWith = position;
					doActivation(withList, mWith, true);  
					break;  
				default: 
					break;
				} 
				// The clicked row's arrow view carries its DriveItem as its tag; that item's icon
				// is shown on the current section on the left.
				applyChoiceToSection(currSection, (DriveItem) view.findViewById(R.id.scrollview_row_arrow).getTag()); 
				
				setSectionActive(currSection, false);
				// Arguments are evaluated left to right. With currSection 0 this calls
				// moveToSection(1, 0) and leaves currSection at 1.
				moveToSection(currSection + 1, currSection++);
			}
		});
	    initClock();
	}
	
	private void initMessageBox(){ 
		messageBox = (EditText)findViewById(R.id.containers_right_message); 
		// Keeps additionalMessage in step with the box on every edit; compileText reads it later.
		messageBox.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable mEdit) {
				additionalMessage = mEdit.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			} 
			
		});
	}
	
	/**
	 * Hides the soft keyboard opened for the message box and moves focus to the list view.
	 */
	private void closeInput(){
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageBox.getWindowToken(), 0); 
		messageBox.clearFocus();  
		mView.requestFocus();
	}
	
	/**
	 * Sets the active flag of the item at pos. A pos of -1 means no choice and is ignored, so
	 * callers can pass a selection without checking it.
	 */
	private void doActivation(ArrayList<DriveItem> list, int pos, boolean active){
		if(pos != -1){
			list.get(pos).active = active;
		}
	}
	
	/**
	 * Zero-pads both fields to two digits: (7, 5) gives "07:05" and (14, 30) gives "14:30".
	 */
	private String prepareTime(int hour, int minute){
		String when = "";
		if(hour < 10) when = when + "0";  
		when = when + hour + ":";
		if(minute < 10) when = when + "0"; 
		return when + minute;
	}
	
	/**
	 * Sets the picker to 24-hour mode and the current time before the listener is attached, so
	 * this first setting is not taken as a user choice.
	 */
	private void initClock(){ 
		Calendar calendar = Calendar.getInstance();
		
		travelAt = (TimePicker)findViewById(R.id.driveTime);
		travelAt.setIs24HourView(true); 
		travelAt.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		travelAt.setCurrentMinute(calendar.get(Calendar.MINUTE));
		travelAt.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				Calendar calendar = Calendar.getInstance();
				int mMin = calendar.get(Calendar.MINUTE);
				int mHour = calendar.get(Calendar.HOUR_OF_DAY);
	
				// A change away from the clock time that did not come from the timer counts as the
				// user picking a time. The button switches to the drive label and the timer stops
				// moving the picker.
				if(!clockTick && (hourOfDay != mHour || minute != mMin)){
					submitButton.setText(R.string.drive); 
					sendNow = false;
					if(autotime){
						driveNowButton.setVisibility(View.VISIBLE);
					}
				}
				// In auto-time mode every change, from the user or from the timer, is copied to
				// the when section.
				if(autotime){
					setWhen(prepareTime(hourOfDay, minute));
				}
			}
			
		});
	}
	
	/**
	 * If no time was chosen yet, shows the current time and calls driveNow, which in auto-time
	 * mode puts the picker back on the clock. The timer is started in either case.
	 */
	private void setUpClock(){
		Calendar calendar = Calendar.getInstance();
		if(chosenTime.equals("")){
			setWhen(prepareTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));  
			driveNow(timeView);
		}
		
		startTimer();
		
	}
	
	private void resetTime(){
		Calendar calendar = Calendar.getInstance();
		travelAt.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		travelAt.setCurrentMinute(calendar.get(Calendar.MINUTE)); 
		// Set after the picker calls, because the change listener can clear sendNow while hour and
		// minute are set one at a time.
		sendNow = autotime;
	}
	
	
	/**
	 * Created on the main thread, so handleMessage runs there and can touch the picker, which the
	 * timer thread cannot. The message's what value is not read.
	 */
	public Handler mHandler = new Handler() {  
		public void handleMessage(Message msg) {
			Calendar cal = Calendar.getInstance();

			// Moves the picker only when it is off the clock and sendNow is set, so a time the
			// user picked stays.
			if(travelAt.getCurrentHour().intValue() != cal.get(Calendar.HOUR_OF_DAY) ||
			   travelAt.getCurrentMinute().intValue() != cal.get(Calendar.MINUTE)){
				
				if(sendNow){
					clockTick = true;
					travelAt.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
					travelAt.setCurrentMinute(cal.get(Calendar.MINUTE)); 
					clockTick = false;
				}	
			}

		}
	};
	
	/**
	 * Creates at most one Timer. It fires at once and then every 3000 ms, posting message 1 to
	 * mHandler from the timer's own thread.
	 */
	protected void startTimer(){
		if(timer == null){
		    timer = new Timer();
		    timer.scheduleAtFixedRate(new TimerTask(){ 
		        @Override
		        public void run()
		        {  
		        	mHandler.obtainMessage(1).sendToTarget();  
		        }

		    }, 0, 3000);
		}
	}
	
	protected void stopTimer(){
		if(timer != null){
			// A cancelled Timer cannot be scheduled again, so the field is nulled and startTimer
			// builds a new one.
			timer.cancel(); 
			timer = null;
		}
	}
	
	
	/**
	 * Restores choices saved by onSaveInstanceState. Each saved position is marked active in its
	 * freshly built list and its icon is shown on its section, and currSection is restored last.
	 * Without a bundle nothing changes and the form starts at section 0.
	 */
	private void processApp(Bundle savedInstanceState){ 
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey(FROM_KEY)){
				mFrom = savedInstanceState.getInt(FROM_KEY);
				doActivation(fromList, mFrom, true);
				applyChoiceToSection(0, fromList.get(mFrom));
			}
			if(savedInstanceState.containsKey(TO_KEY)){
				mTo = savedInstanceState.getInt(TO_KEY);
				doActivation(toList, mTo, true);
				applyChoiceToSection(1, toList.get(mTo));
			}
			if(savedInstanceState.containsKey(WITH_KEY)){
				mWith = savedInstanceState.getInt(WITH_KEY);
				doActivation(withList, mWith, true);
				applyChoiceToSection(2, withList.get(mWith));
			}
			if(savedInstanceState.containsKey(CURSTATE_KEY)){
				currSection = savedInstanceState.getInt(CURSTATE_KEY);
			} 
		} 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(outState == null){
			outState = new Bundle();
			 
		}
		if(mFrom != -1){
			outState.putInt(FROM_KEY, mFrom); 
		}
		if(mTo != -1){
			outState.putInt(TO_KEY, mTo); 
		}
		if(mWith != -1){
			outState.putInt(WITH_KEY, mWith); 
		}
		// currSection is saved every time, including 0.
		outState.putInt(CURSTATE_KEY, currSection);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds withList from all groups, resolving each group's icon name to a drawable resource of
	 * that name in this package. New items replace the old list, so active flags must be set again
	 * afterwards, as onResume does.
	 */
	private void createWithView(){ 
		GroupSource groupSource = new GroupSource(this);
		groupSource.open();
		List<Group> groups = groupSource.getAllGroups();
		
		Iterator<Group> iter = groups.iterator(); 
		
		withList = new ArrayList<DriveItem>(); 
		DriveItem item;
		
		while(iter.hasNext()){ 
			Group group = iter.next();
			item = new DriveItem();
			// getIdentifier returns 0 when no drawable has that name.
			int drawableId = getResources().getIdentifier(group.getIcon(), "drawable", getPackageName());   

			item.icon = getResources().getDrawable(drawableId);
			item.text = group.getTitle();    
			item.id = group.getId();  
			item.type = DriveItemType.Group;
			withList.add(item);
		}
	}
	
	private void createTimeView(){
		timeView = findViewById(R.id.containers_right_time);

	}
	
	/**
	 * Builds toList and fromList the same way from the to and from sources. List order follows the
	 * sources, and the selections are positions in it.
	 */
	private void createPlacesView(){ 
		ToSource toSource = new ToSource(this);
		FromSource fromSource = new FromSource(this);
		toSource.open();
		fromSource.open();
	
		List<Location> ts = toSource.getAllLocations(); 
		Iterator<Location> toIter = ts.iterator(); 
		
		// ts is reused, but toIter was already taken from the first list, so each loop reads its
		// own data.
		ts = fromSource.getAllLocations();
		Iterator<Location> fromIter = ts.iterator();
		
 
		fromList = new ArrayList<DriveItem>();
		toList = new ArrayList<DriveItem>();
		DriveItem item;
		Location location;
		
		while(toIter.hasNext()){ 
			location = toIter.next();
			item = new DriveItem();
			int drawableId = getResources().getIdentifier(location.getIcon(), "drawable", getPackageName());   

			item.icon = getResources().getDrawable(drawableId);
			item.text = location.getTitle();
			item.id = location.getId();   
			item.type = DriveItemType.Place;
			toList.add(item);
		}
		
		 while(fromIter.hasNext()){ 
			location = fromIter.next();
			item = new DriveItem();
			int drawableId = getResources().getIdentifier(location.getIcon(), "drawable", getPackageName());   

			item.icon = getResources().getDrawable(drawableId);
			item.text = location.getTitle();
			item.id = location.getId();  
			item.type = DriveItemType.Place;
			fromList.add(item);
		}
	}
	/**
	 * With a choice, shows that item's icon in the section's view tagged "icon". With null, hides
	 * a shown icon for sections 0 to 2, and for section 3 clears the time unless auto-time keeps
	 * it. Sections above 3 return at once.
	 */
	private void applyChoiceToSection(int section, DriveItem choice){
		if(section > 3){
			return;
		}
		RelativeLayout v = (RelativeLayout)findViewById(viewIds[section]);
		View iv = v.findViewWithTag("icon"); 
		if(iv == null){
			Toast.makeText(this, "Not found", Toast.LENGTH_SHORT).show();
			return;
		}
		if(choice == null){
			if(iv.isShown() && section != 3){
				iv.setVisibility(View.INVISIBLE);
			}else{ 
				if(section == 3 && !autotime){ 
					setWhen("");
				}
			}
		}else{
			if(!iv.isShown()){
				iv.setVisibility(View.VISIBLE);
			} 
			((ImageView)iv).setImageDrawable(choice.icon);
		}
	}
	
	/**
	 * Hides the choice icons of the first three sections; reset calls it after clearing the
	 * selections.
	 */
	private void hideIcons(){
		RelativeLayout v;
		ImageView iv;
		for (int i = 0; i < 3; i++){
			v = (RelativeLayout)findViewById(viewIds[i]);
			iv = (ImageView)v.findViewWithTag("icon"); 
			if(iv.isShown()){
				iv.setVisibility(View.INVISIBLE);
			} 
		}
	}
	
	/**
	 * Makes each section container clickable. A click closes the keyboard, deactivates the current
	 * section, jumps to the clicked one and clears that section's selection, then redraws through
	 * moveToSection and hides the section's icon.
	 */
	private void createLeftGroup(int[] viewIds){ 
		
		RelativeLayout container;
		
		for (int i = 0; i < viewIds.length; i++) {
		    container = (RelativeLayout) findViewById(viewIds[i]); 
		    container.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					closeInput();
					setSectionActive(currSection, false); 
					int oldSection = currSection; 
		    		// Maps the clicked container's id back to its index.
		    		currSection = findSectionNumber(v.getId());
		    		switch(currSection){
		    		case 0:
		    			doActivation(fromList, mFrom, false);
		    			mFrom = -1;
		    			break;
		    		case 1:
		    			doActivation(toList, mTo, false);
		    			mTo = -1;
		    			break;
		    		case 2:
		    			doActivation(withList, mWith, false);
		    			mWith = -1;
		    		case 3:
		    			if(!autotime){
		    				setWhen("");
		    			} 
		    		default:
		    			break;
		    		} 
		    		moveToSection(currSection, oldSection); 
		    		applyChoiceToSection(currSection, null);
				}
			});
		}
	}

	private void moveToSection(int section, int oldSection){
		moveToSection(section, oldSection, false); 
	}
	/**
	 * Updates what depends on the section: the submit button state, the section highlight, the
	 * pointer position and the right-hand panel, then recompiles the message. It highlights
	 * currSection, not the section argument, so callers set currSection first.
	 */
	private void moveToSection(int section, int oldSection, boolean start){ 
		// Submit needs a group and at least one place. For example, mWith 0 with mTo 2 and mFrom
		// -1 enables it; mWith -1 never does.
		submitButton.setEnabled(mWith >= 0 && (mTo >= 0 || mFrom >= 0));
		setSectionActive(currSection, true); 
		/*-------------MOVE POINTER ANIMATION------------------------------*/
		if(section < viewIds.length && section != oldSection || start){
	    	 animateView(pointer, findViewById(viewIds[section]), findViewById(viewIds[oldSection]), start);
	    }
		
		/*----------------RIGHT PANEL-------------------------------------*/ 
	    if(section == 0){
	    	updateListView(section); 
	    	mView.setVisibility(View.VISIBLE);
	    	timeView.setVisibility(View.GONE);
	    	messageLayout.setVisibility(View.GONE);
			
		}else if(section == 1){
			updateListView(section); 
	    	mView.setVisibility(View.VISIBLE);
	    	timeView.setVisibility(View.GONE);
	    	messageLayout.setVisibility(View.GONE);
	    }else if(section == 2){
	    	updateListView(section); 
	    	mView.setVisibility(View.VISIBLE);
	    	timeView.setVisibility(View.GONE); 
	    	messageLayout.setVisibility(View.GONE);
	    }else if(section == 3){ 
	    	timeView.setVisibility(View.VISIBLE);
	    	mView.setVisibility(View.GONE);
	    	messageLayout.setVisibility(View.GONE);
	    }else if(section == 4){
	    	mView.setVisibility(View.GONE);
	    	timeView.setVisibility(View.GONE); 
	    	messageLayout.setVisibility(View.VISIBLE);
	    }else{ 
	    	mView.setVisibility(View.GONE);
	    	timeView.setVisibility(View.GONE); 
	    }
		compileText();
	}
	
	private void animateView(View pointer, View to, View from){
		animateView(pointer, to, from, false);
	}
	/**
	 * Places the pointer beside the to section by its top margin, worked out from the screen Y of
	 * both sections. Start mode also fixes tOffset and fades the pointer in once.
	 */
	private void animateView(View pointer, View to, View from, boolean start){
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) pointer.getLayoutParams(); 
    	int[] pos = new int[2];
		to.getLocationOnScreen(pos);
    	int[] fpos = new int[2];
		from.getLocationOnScreen(fpos);
		
		int tempx;
		// When from and to share a screen Y, x is 0.
		if(fpos[1] == pos[1]){
			tempx = 0;
		}else{
			// Example: with tOffset 220, to at Y 380, to height 80 and pointer height 20, this
			// gives 380 - 50 - 220 = 110.
			tempx = pos[1] - (to.getHeight() + pointer.getHeight()) / 2 - tOffset;
		}
		final int x = tempx;
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f, 
				TranslateAnimation.ABSOLUTE, pos[1] - fpos[1]);
		ta.setDuration(300);  
		ta.setFillAfter(true);
		ta.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				//do nothing
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				//do nothing
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(x != 0){
					pointer.clearAnimation();
					LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) pointer.getLayoutParams();
					parms.setMargins(parms.leftMargin, x, parms.rightMargin, parms.bottomMargin);
					pointer.setLayoutParams(parms);
				}
			}
			
		});
		// tOffset is pos[1] - toh, so the margin reduces to (toh - ph) / 2; heights of 80 and 20
		// give 30.
		if(start){  
			int toh = to.getHeight();
			int ph = pointer.getHeight();
			tOffset = pos[1] - toh;
			parms.topMargin = pos[1] - (toh + ph) / 2 - tOffset;
			// A Y of 0 is taken to mean the view is not laid out yet, so the fade-in waits for a
			// later call. Once it runs, isPopOverShown stops onWindowFocusChanged from repeating
			// it.
			if(!(pos[1] == 0) && !isPopOverShown){
				isPopOverShown = true;
				
				AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
		        animation1.setDuration(1000);
		        animation1.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationEnd(Animation animation) { 
						pointer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) { 
						//do nothing
					}

					@Override
					public void onAnimationStart(Animation animation) { 
						//do nothing
					}
		        	
		        });  
		        pointer.startAnimation(animation1);  
			} 
		}else{
			parms.setMargins(parms.leftMargin, x, parms.rightMargin, parms.bottomMargin);
		pointer.setLayoutParams(parms); 
		}
	}
	
	/**
	 * Retries the start placement on each focus change until the pointer has faded in, since
	 * earlier calls may have read a screen Y of 0.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!isPopOverShown){ 
			moveToSection(currSection, currSection, true);
		}
	}

	/**
	 * Opens the group screen, passing the item's id as the "id" extra.
	 */
	public void doSettings(DriveItem item){
		Intent i = new Intent(getBaseContext(), GroupActivity.class);
		i.putExtra("id", item.id);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Returns the index of the container with this id; an unknown id gives 0, the from section.
	 */
	private int findSectionNumber(int viewId){
		for (int i = 0; i < viewIds.length; i++) {
			if(viewIds[i] == viewId){
				return i;
			}
		}
		return 0;
	}
	
	private void setSectionActive(int section, boolean active){
		// Section numbers of 5 or more are ignored here.
		if(section < viewIds.length){
			SectionClass v = (SectionClass)findViewById(viewIds[section]); 
			v.setActive(active);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	
	/**
	 * Needs a SIM in the ready state, then texts the compiled message to every member of the
	 * chosen group, opens the confirmation screen and clears the form. It indexes withList with
	 * mWith, so a group must be chosen; moveToSection enables the submit button only then.
	 */
	public void doSend(View view){ 
			if(!checkForSimCard()){
				return;
			}
			MemberSource src = new MemberSource(this);   
			ArrayList<GroupItem> members = src.getData(withList.get(mWith).id);
			Iterator<GroupItem> iter = members.iterator();
			
			// Compiled before the loop, so message holds the latest choices and typed text.
			compileText();
			while(iter.hasNext()){ 
				GroupItem nxt = iter.next(); 
				sendSms(nxt.phone, message, nxt.id, nxt.text);
			} 
			Intent i = new Intent(getBaseContext(), ConfirmationActivity.class); 
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i); 
			reset(); 
	}
	
	/**
	 * Strips spaces from the number, sends the text, and records it with the member's id and name
	 * and the current local time as "yyyy-MM-dd HH:mm:ss".
	 */
	public void sendSms(String number, String message, int id, String name){ 
		String s = number.replace(" ", "");
		SmsManager smsManager = SmsManager.getDefault(); 
	    // A text longer than one SMS goes in parts.
	    smsManager.sendMultipartTextMessage(s, null, smsManager.divideMessage(message), null, null);
	    datasource.createSMSEntry(id, name, true, String.valueOf(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date())), message);
	    Log.v("SMS", "sent");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		boolean retValue;
		
		switch(item.getItemId()){
		case R.id.pref_button:
			Intent j = new Intent(getBaseContext(), PrefsActivity.class);
			j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(j); 
			retValue = true;
			break;
		case R.id.log_button:
			Intent i = new Intent(getBaseContext(), LogActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i); 
			retValue = true;
			break;
		case android.R.id.home:
            retValue = true;
            break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}
	
	public boolean checkForSimCard(){
		TelephonyManager telephonyManager;
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState(); 
		
		// Any state other than SIM_STATE_READY, including states not listed, falls to the
		// cannot-send toast.
		switch(simState){
			case TelephonyManager.SIM_STATE_ABSENT: 
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			default:
				Toast.makeText(this, getString(R.string.cant_send), Toast.LENGTH_LONG).show(); 
				return false; //Return false if above conditions are met
			case TelephonyManager.SIM_STATE_READY:  //if simcard present AND not locked, return true
				return true;
		} 
	}
	
	/**
	 * Writes the time label, stores the time as chosenTime and recompiles. An empty string removes
	 * the time from both the label and the message.
	 */
	private void setWhen(String when){
		TextView time = (TextView)findViewById(R.id.containers_when_time);
		time.setText(when);
		chosenTime = when;
		compileText();
	}
	
	/**
	 * In auto-time mode, puts the picker back on the clock and hides the button; otherwise copies
	 * the picker's time to the when section. The View argument is not read.
	 */
	public void driveNow(View view){ 
		if(autotime){
			resetTime();  
			driveNowButton.setVisibility(View.INVISIBLE);
		}else{
			setWhen(prepareTime(travelAt.getCurrentHour(), travelAt.getCurrentMinute()));
		}
	}
	
	/**
	 * Clears the three selections and the typed text, then returns to section 0 with a start-mode
	 * pointer placement. A time set without auto-time is cleared, while an auto time stays.
	 */
	private void reset(){
		mTo = -1;
		mFrom = -1;
		mWith = -1;
		messageBox.setText("");
		additionalMessage = "";
		int oldSection = currSection;
		currSection = 0; 
		// The old section is deactivated before moveToSection highlights section 0.
		setSectionActive(oldSection, false);
		moveToSection(0, oldSection, true); 
		if(!autotime){
			setWhen("");
		}
		hideIcons(); 
	}
	
	@Override 
	protected void onResume(){
		super.onResume();
	    // Rebuilds the item lists so edits made in other screens show, then applies the auto-time
	    // preference.
	    createPlacesView();
	    createWithView(); 
	    // The new items take the current choices' flags again.
	    doActivation(fromList, mFrom, true);
	    doActivation(toList, mTo, true);
	    doActivation(withList, mWith, true);
	    updateListView(currSection);
	 
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);  
	    		
	    // This local shadows the field. Below, autotime is the new setting and this.autotime is
	    // the stored one.
	    boolean autotime = preferences.getBoolean(getString(R.string.auto_time), false);
	    
	    // The first resume follows the stored value, and later resumes act only on a change. For
	    // example, a stored true at start-up takes this branch; a later resume with the setting
	    // still true matches neither branch.
	    if((autotime != this.autotime && !startUp && autotime)
	    		|| (this.autotime && startUp)){
	    	this.autotime = autotime;
	    	setUpClock();
	    	driveNowButton.setText(R.string.reset);
	    }else if ((autotime != this.autotime && !startUp && !autotime)
	    	|| (!this.autotime && startUp)){
	    	this.autotime = autotime;
	    	
	    	stopTimer(); 
	    	driveNowButton.setVisibility(View.VISIBLE);
	    	driveNowButton.setText(R.string.set_time);
	    } 
	    
	    if(startUp){
	    	startUp = false;
	    }
	    
	    // onPause stops the timer, so in auto-time mode this restarts it on every resume.
	    if(timer == null && autotime){  
	    	startTimer();
	    }
	    // Labels and place names may have changed in the other screens.
	    compileText();
	}
	
	/**
	 * For sections 0 to 2, points the adapter at that section's list and sets it on the list view
	 * again. Other sections leave the list as it was.
	 */
	private void updateListView(int section){
		switch(section){ 
	    case 0:
	    	mListView.setData(fromList); 
	 	    mView.setAdapter(mListView);
		    break;
	    case 1:
	    	mListView.setData(toList); 
		    mView.setAdapter(mListView);
	    	break;
	    case 2:
	    	mListView.setData(withList); 
		    mView.setAdapter(mListView); 
	    	break;
		}
	}
	
	/**
	 * The last compiled text to send; compileText writes it and doSend reads it.
	 */
	private String message;
	
	private void compileText(){
		StringBuilder bld = new StringBuilder();
		bld.append(preferences.getString("im_driving_label", ""));
		if(mFrom != -1){
			bld.append(" ");
			bld.append(preferences.getString("from_label",""));
			bld.append(" ");
			DriveItem itm = fromList.get(mFrom);
			bld.append(itm.text);
		}
		if(mTo != -1){
			bld.append(" ");
			bld.append(preferences.getString("to_label", ""));
			bld.append(" ");
			DriveItem item = toList.get(mTo);
			bld.append(item.text);			
		}
		if(!chosenTime.equals("")){
			bld.append(" ");
			bld.append(preferences.getString("at_label", ""));
			bld.append(" ");
			bld.append(chosenTime);
		}
		bld.append("."); 
		// The preview is set before the typed text is appended, so it never shows that text.
		compiled.setText(bld.toString());
		if(!additionalMessage.equals("")){
			bld.append(" ");
			bld.append(additionalMessage);
		}
		message = bld.toString();
	}

	@Override
	protected void onPause(){
		
		// Stops the timer so no ticks run while the activity is paused.
		super.onPause();
		stopTimer();
	}

}
