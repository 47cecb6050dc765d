/*
 * A four-digit passcode lock screen. The user whose session flag is 1 is read from the database
 * when the screen opens, and that user's four passcode digits are copied into fields. Each digit
 * button appends to a shared list and raises a counter. CallArray checks the list once four digits
 * are in, and setprogressBalls fills the indicator balls. A correct code writes two preference
 * flags and opens MainActivity, while a wrong code clears the entry. A toggle shows a list of the
 * other users. Tapping one of them swaps the session flags in the database and reloads the
 * passcode from that user.
 */
package com.galvilia.weight;

import Adapter.LockDigitListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bll.Funcoes;
import bll.User;

import dal.User_Dal;

import java.util.ArrayList;
import java.util.List;

public class LockDigitActivity extends Activity {
	ImageView ivballOne, ivballTwo, ivballThree, ivballFour;
	Button ivPass0, ivPass1, ivPass2, ivPass3, ivPass4, ivPass5, ivPass6, ivPass7, ivPass8, ivPass9;
	User user;
	/**
	 * Each of these holds the digit of its button once that button has been pressed. The value
	 * actually checked is what is appended to the list in onCreate.
	 */
	int one, two, three, four, five, six, seven, eight, nine, zero;
	/**
	 * The expected digits in entry order, first to fourth. They are set in onCreate and replaced
	 * when a list row picks a user whose enable_lock is 1.
	 */
	int passcodeLock1, passcodeLock2, passcodeLock3, passcodeLock4;
	/**
	 * The number of digits entered so far. The digit listeners and the erase handler keep it equal
	 * to the size of the digit list.
	 */
	int count = 0;
	String userName;
	Integer pass=0;
	User_Dal db;
	RelativeLayout relativelayoutTop;
	RelativeLayout reluser,relotherUser;
	LinearLayout relativelayout;
	TextView tvUser,tvCode;
	LockDigitListAdapter lockAdapter;
	ListView lstuser;
	/**
	 * The id of the user who has the session, so that user's flag can be set to 0 when another
	 * user is picked.
	 */
	long idUser;
	View header;
	TextView header_tv_username,tvCancel,tvError;
	ImageView head_iv_avatar;
	SharedPreferences.Editor sharedEditor;
	SharedPreferences preferences;
	LinearLayout listContainer;
	private LinearLayout MenuList;
	Button btnChange;
	TextView tvErase;
	private Button btnToggleMenuList;
	/**
	 * True while the user list is shown in place of the keypad.
	 */
	private boolean  isExpanded;
	private int screenWidth;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passlockview);
		// The database helper is opened once here and is used by every later query in this
		// activity.
		db= new User_Dal(getApplicationContext());
		db.open();
		tvUser = (TextView) findViewById(R.id.tv_user);
		tvCode = (TextView) findViewById(R.id.tv_code);
		reluser = (RelativeLayout) findViewById(R.id.reluser);
		tvErase = (TextView) findViewById(R.id.tvclean);
		tvCancel = (TextView) findViewById(R.id.tvcancel);
		header = getLayoutInflater().inflate(R.layout.lockheader, null);
		ivPass0 = (Button) findViewById(R.id.lockdigit0);
		ivPass1 = (Button) findViewById(R.id.lockdigit1);
		ivPass2 = (Button) findViewById(R.id.lockdigit2);
		ivPass3 = (Button) findViewById(R.id.lockdigit3);
		ivPass4 = (Button) findViewById(R.id.lockdigit4);
		ivPass5 = (Button) findViewById(R.id.lockdigit5);
		ivPass6 = (Button) findViewById(R.id.lockdigit6);
		ivPass7 = (Button) findViewById(R.id.lockdigit7);
		ivPass8 = (Button) findViewById(R.id.lockdigit8);
		ivPass9 = (Button) findViewById(R.id.lockdigit9);
		btnChange = (Button) findViewById(R.id.btnchangeuser);
		ivballOne = (ImageView) findViewById(R.id.iv_one);
		ivballTwo = (ImageView) findViewById(R.id.iv_two);
		ivballThree = (ImageView) findViewById(R.id.iv_three);
		ivballFour = (ImageView) findViewById(R.id.iv_four);
		lstuser = (ListView) findViewById(R.id.listView1);
		relativelayout = (LinearLayout) findViewById(R.id.relativeLayout2);
		relativelayoutTop = (RelativeLayout) findViewById(R.id.reluser);
		listContainer = (LinearLayout) findViewById(R.id.linearLayout2);
		tvCancel.setVisibility(View.INVISIBLE);
		header_tv_username = (TextView) header.findViewById(R.id.tv_username);
		head_iv_avatar = (ImageView) header.findViewById(R.id.ivicon);
		relotherUser = (RelativeLayout) header.findViewById(R.id.Relotheruser);
		// The digits typed so far, in order. It is final so all the anonymous listeners share one
		// list, and it is cleared on a wrong code or shortened by erase.
		final List<Integer> myList = new ArrayList<Integer>();
		getActionBar();
		MenuList = (LinearLayout) findViewById(R.id.linearLayout2);
		btnToggleMenuList = (Button) this.findViewById(R.id.button1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		preferences = PreferenceManager .getDefaultSharedPreferences(getApplicationContext());
		sharedEditor = preferences.edit();
		screenWidth = metrics.widthPixels;
		btnChange.setVisibility(View.VISIBLE);
		user =db.getUserWithSession_on(Long.parseLong("1"));
		passcodeLock1 = user.getPasscodelock1();
		passcodeLock2 = user.getPasscodelock2();
		passcodeLock3 = user.getPasscodelock3();
		passcodeLock4 = user.getPasscodelock4();
		final String username = user.getName();
		Bitmap avatar = user.getFoto();
		idUser = user.getIduser();
		// The avatar is scaled to 50x50 pixels for the list header.
		Bitmap resized = Bitmap.createScaledBitmap(avatar, 50, 50, true);
		header_tv_username.setText(username);
		head_iv_avatar.setImageBitmap(resized);
		// The header takes list position 0, so row positions are shifted by one. The row listener
		// reads the id from the row's view rather than from its position.
		lstuser.addHeaderView(header, null, true);
		tvUser.setText(username);
		float aquarius = getApplicationContext().getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reluser.getLayoutParams();
		System.out.println("aquarius"+aquarius);
		// The two ifs are not exclusive. Density 2.0 sets a height of 150 px, and density 3.0
		// passes both tests, so the height ends at 200.
		if(aquarius>= 2.0)
		{
			layoutParams.height =150;
			reluser.setLayoutParams(layoutParams);
		}if(aquarius>= 3.0)
		{
			layoutParams.height =200;
			reluser.setLayoutParams(layoutParams);
		}
			
		Cursor cclist = db.getsessionoffUsers();
		// If no other users come back, the header's other-user area and the change button are
		// hidden, so the list can't be opened.
		if (cclist.getCount() == 0)
		{
			relotherUser.setVisibility(View.GONE);
			btnChange.setVisibility(View.GONE);
		}
		btnChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isExpanded) {
					isExpanded = false;
					btnChange.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.GONE);
					relativelayout.setVisibility(View.VISIBLE);
					tvCode.setVisibility(View.VISIBLE);
				} else {
					isExpanded = true;
					listContainer.setVisibility(View.VISIBLE);
					// The list takes 85% of the screen width, for example 918 px on a screen 1080
					// px wide.
					listContainer.getLayoutParams().width = (int) (screenWidth * 0.85);
					relativelayout.setVisibility(View.GONE);
					tvCode.setVisibility(View.GONE);
					lstuser.setVisibility(View.VISIBLE);
					// The adapter is rebuilt from a fresh query every time the list is expanded.
					LoadList();
				}
			}
		});
		// Every digit listener runs the same steps: append the digit, raise count, let CallArray
		// check it, then paint the ball. CallArray runs first so that after a wrong code count is
		// 0, setprogressBalls(0) matches no case, and all four balls stay cleared.
		ivPass0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zero = 0;
				myList.add(zero);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				one = 1;
				myList.add(one);
				count++;
				CallArray(myList);
				setprogressBalls(count);

			}
		});
		ivPass2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				two = 2;
				myList.add(two);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				three = 3;
				myList.add(three);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				four = 4;
				myList.add(four);
				count++;
				System.out.println("count" +count);
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				five = 5;
				myList.add(five);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				six = 6;
				myList.add(six);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seven = 7;
				myList.add(seven);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eight = 8;
				myList.add(eight);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		ivPass9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nine = 9;
				myList.add(nine);
				count++;
				CallArray(myList);
				setprogressBalls(count);
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvErase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is called before the decrement, so the ball of the last digit is cleared.
				// For example, a count of 3 clears ball three, and then count becomes 2.
				setprogressBallsWhite(count);
				System.out.println("count "+count);
					// The guard keeps count from going below zero when erase is pressed with
					// nothing entered.
					if (count > 0) {
						count--;
						// drop the erased digit so the entered code stays in step with the balls
						if (!myList.isEmpty()) {
							myList.remove(myList.size() - 1);
						}
					} else {
						System.out.println("nothing para apagar");
					}
			}
		});
	}	
	/**
	 * Acts only when count is exactly 4 and compares list positions 0 to 3 with passcodeLock1 to
	 * 4. With a stored code 1,2,3,4, an entry of 1,2,4,3 fails at position 2 and takes the reset
	 * branch. The return value is the field one, not the result of the check.
	 */
	Integer CallArray(List<Integer> myList)
	{
		System.out.println("count no 4"+count);
		   if(count==4){
			   int zerolock = myList.get(0);
			   int onelock = myList.get(1);
			   int twolock = myList.get(2);
			   int threelock = myList.get(3);
			   ivballFour.setImageResource(R.drawable.ic_ball_pass_green);
			   if (passcodeLock1 == zerolock && passcodeLock2 == onelock && passcodeLock3 == twolock
					   && passcodeLock4 == threelock
					   ) {
				   // On a match, both preference keys are set to 1 and committed before
				   // MainActivity is started.
				   sharedEditor = preferences.edit();
				   sharedEditor.putInt("myCounter", 1);
					sharedEditor.putInt("counter", 1);
				   sharedEditor.commit();
				   Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					// The lock screen finishes, so it is not left under MainActivity.
					finish();
					
			   }else{
				   Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrongcode), Toast.LENGTH_LONG).show();
				   // All four balls and the list are cleared and count goes to 0, so the next
				   // press starts again at ball one.
				   ivballFour.setImageResource(0);
				   ivballThree.setImageResource(0);
				   ivballTwo.setImageResource(0);
				   ivballOne.setImageResource(0);
				   myList.clear();
				   count =0;
			   }
	
		}
		return one;}
	
	/**
	 * Clears the ball for the given count. Counts 5 to 8 map back to balls one to four, and count
	 * 4 has no case.
	 */
	int setprogressBallsWhite(int count) {
		switch (count) {
		case 1: {
			ivballOne.setImageResource(0);
			
			break;
		}
		case 2: {
			ivballTwo.setImageResource(0);
			
			break;
		}
		case 3: {
			ivballThree.setImageResource(0);
			break;
		}
		case 5: {
			ivballOne.setImageResource(0);
			break;
		}
		case 6: {
			ivballTwo.setImageResource(0);
		}
		case 7: {
			ivballThree.setImageResource(0);
			break;
		}
		case 8: {
			ivballFour.setImageResource(0);
		}
			break;
		}
		return count;
	}

	/**
	 * Count 1 also clears balls two to four, so a new entry starts from one filled ball. Counts 5
	 * to 8 repaint balls one to four.
	 */
	int setprogressBalls(int count) {
		switch (count) {
		case 1: {
			ivballOne.setImageResource(R.drawable.ic_ball_pass_green);
			ivballTwo.setImageResource(0);
			ivballThree.setImageResource(0);
			ivballFour.setImageResource(0);
			break;
		}
		case 2: {
			ivballTwo.setImageResource(R.drawable.ic_ball_pass_green);
			break;
		}
		case 3: {
			ivballThree.setImageResource(R.drawable.ic_ball_pass_green);
			break;
		}
		case 4: {
			ivballFour.setImageResource(R.drawable.ic_ball_pass_green);
			break;
		}
		case 5: {
			ivballOne.setImageResource(R.drawable.ic_ball_pass_green);
			break;
		}
		case 6: {
			ivballTwo.setImageResource(R.drawable.ic_ball_pass_green);
			break;
		}
		case 7: {
			ivballThree.setImageResource(R.drawable.ic_ball_pass_green);
			break;
		}
		case 8: {
			ivballFour.setImageResource(R.drawable.ic_ball_pass_green);
		}
			break;
		}
		return count;
	}
	@Override
	protected void onStart() {

		super.onStart();
		// The prompt is set only when no digits are entered, so text shown in the middle of an
		// entry is kept.
		if (count == 0) {
			tvCode.setText(getResources().getString(R.string.entercode));
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back only shows a message and can't leave the lock screen.
		Funcoes funcoes = new Funcoes();
		funcoes.ToastMessages(getApplicationContext(), getResources()
				.getString(R.string.setlockcode));

	}

	// LOAD LIST
	public void LoadList() {
		// Posted to a Handler, so the list loads after the current click has finished.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Cursor cclist = db.getsessionoffUsers();
				// A null or empty cursor leaves the adapter that was already set untouched.
				if (cclist != null) {
					if (cclist.getCount() > 0) {
						lockAdapter = new LockDigitListAdapter(getApplicationContext(), cclist);
						lstuser.setAdapter(lockAdapter);
						lstuser.setItemsCanFocus(true);
						// The row listener is attached after the adapter is set. It uses
						// lockAdapter, which is assigned just above.
						SetListviewClickListener();
						lockAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	public void SetListviewClickListener() {
		lstuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long rowId) {
				// The user id comes from the row's txt_id text, so it must parse as an integer or
				// valueOf throws.
				TextView txt_id = (TextView) v.findViewById(R.id.txt_id);
				int id = Integer.valueOf(txt_id.getText().toString());
				// The current user's flag is cleared before the chosen user's flag is set. If the
				// user taps their own row, the flag ends back at 1, where the reverse order would
				// leave it at 0.
				db.updateuserSession(idUser,0);
				db.updateuserSession(id,1);
				lockAdapter.notifyDataSetChanged();
				// requery reloads the cursor rows after the session change, and the adapter is set
				// again to redraw the list.
				lockAdapter.getCursor().requery();
				lstuser.setAdapter(lockAdapter);
				// The user is read again by session flag, which now finds the chosen user, and the
				// header is updated to match.
				user = db.getUserWithSession_on(Long.parseLong("1"));
				idUser = user.getIduser();
				userName = user.getName();
				Bitmap avatar = user.getFoto();
				int enable_lock = user.getEnablelock();
				Bitmap resized = Bitmap.createScaledBitmap(avatar, 50, 50, true);
				header_tv_username.setText(userName);
				head_iv_avatar.setImageBitmap(resized);
				// Lock 0 opens MainActivity without a code. Lock 1 loads the chosen user's
				// passcode and keeps the keypad. Any other value changes nothing further.
				if(enable_lock == 0)
				{
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(i);
				}
				else if(enable_lock == 1)
				{
					passcodeLock1 = user.getPasscodelock1();
					passcodeLock2 = user.getPasscodelock2();
					passcodeLock3 = user.getPasscodelock3();
					passcodeLock4 = user.getPasscodelock4();
					tvUser.setText(userName);
				}
			}
		});
	}
}
