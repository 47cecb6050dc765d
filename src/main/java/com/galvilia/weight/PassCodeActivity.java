/*
 * Lets the user choose a four-digit lock code by typing it twice, and saves it for one user
 * through User_Dal. Each digit button appends to a list shared by all listeners and raises count;
 * CallArray then checks the entry so far, and setprogressBalls fills the four indicator balls.
 * Digits five to eight reuse the same balls for the repeat. At eight digits the two halves are
 * compared: a match stores the code and asks whether to keep the lock, and a mismatch resets count
 * and the list so entry starts over. The erase label steps count and the list back by one digit.
 */
package com.galvilia.weight;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dal.User_Dal;

import java.util.ArrayList;
import java.util.List;

public class PassCodeActivity extends Activity {
	
	Button ivPass0;
	Button ivPass1;
	Button ivPass2;
	Button ivPass3;
	Button ivPass4;
	Button ivPass5;
	Button ivPass6;
	Button ivPass7;
	Button ivPass8;
	Button ivPass9;
	TextView tvErase;
	
	TextView tvError;
	ImageView ivballOne;
	ImageView ivballTwo;
	ImageView ivballThree;
	ImageView ivballFour;
	LinearLayout relativelayout;
	
	Button btnChange;
	RelativeLayout reluser;
	/**
	 * Number of digits entered so far, from 0 to 8; it always equals myList.size(), since every
	 * listener that changes one also changes the other.
	 */
	int count = 0;

	Integer pass = 0;
	int zero;
	int one =0;
	int two;
	int three;
	int four;
	int five;
	int six;
	int seven;
	int eight;
	int nine;

	TextView tvUser;
	TextView tvCode;
	User_Dal db;
	/**
	 * Id of the user whose code is saved; it stays 0 if no extras arrive.
	 */
	long userID;
	String userName;
	
	private LinearLayout MenuList;
	private Button btnToggleMenuList;

	private boolean isExpanded;
	private int screenWidth;
	TextView tvCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passlockview);
		
		float density = getApplicationContext().getResources().getDisplayMetrics().density;
		
		db = new User_Dal(getApplicationContext());
		// Opened once here and used both for the reads below and for the update in CallArray.
		db.open();
		
		tvUser = (TextView) findViewById(R.id.tv_user); 
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvErase = (TextView) findViewById(R.id.tvclean);
		tvCancel =(TextView) findViewById(R.id.tvcancel);
		
		ivPass0= (Button) findViewById(R.id.lockdigit0);
		ivPass1= (Button) findViewById(R.id.lockdigit1);
		ivPass2= (Button) findViewById(R.id.lockdigit2);
		ivPass3= (Button) findViewById(R.id.lockdigit3);
		ivPass4= (Button) findViewById(R.id.lockdigit4);
		ivPass5= (Button) findViewById(R.id.lockdigit5);
		ivPass6= (Button) findViewById(R.id.lockdigit6);
		ivPass7= (Button) findViewById(R.id.lockdigit7);
		ivPass8= (Button) findViewById(R.id.lockdigit8);
		ivPass9= (Button) findViewById(R.id.lockdigit9);
		
		ivballOne = (ImageView) findViewById(R.id.iv_one);
		ivballTwo = (ImageView) findViewById(R.id.iv_two);
		ivballThree = (ImageView) findViewById(R.id.iv_three);
		ivballFour = (ImageView) findViewById(R.id.iv_four);
		relativelayout = (LinearLayout) findViewById(R.id.relativeLayout2);
		reluser = (RelativeLayout) findViewById(R.id.reluser);
		btnChange = (Button) findViewById(R.id.btnchangeuser);
		
		// Local list, captured by every digit and erase listener below, so all of them add to and
		// remove from the one sequence that CallArray reads.
		List<Integer> myList = new ArrayList<Integer>(); 
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		btnChange.setVisibility(View.GONE);
		
		Bundle extras = getIntent().getExtras();
		
	
		MenuList= (LinearLayout) findViewById(R.id.linearLayout2);
		btnToggleMenuList = (Button) findViewById(R.id.button1);
		
		
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		
		System.out.println("densidade"+density);
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) reluser.getLayoutParams();
		// Heights are pixel values picked by screen density: 1.5 keeps the layout height, 2.0
		// gives 150, and 3.0 passes both tests, so the second one leaves 200.
		if(density>=2.0){
		params.height = 150;	
		reluser.setLayoutParams(params);
		}
		if(density>=3.0){
		params.height = 200;	
		reluser.setLayoutParams(params);
		}
		
		
		// With no extras, userID stays 0 and userName stays null, so the user title shows no text.
		if (extras != null) {
			userID = extras.getLong("iduser");
			userName = extras.getString("name");
		}
		
		Cursor cursor = db.getAllUsers();
		if(cursor.getCount()==1){
			btnChange.setVisibility(View.GONE);
		}
		
		tvUser.setText(userName);
		
		
				
		ivPass0.setOnClickListener(new View.OnClickListener() {
	
			@Override 
			public void onClick(View v) {

				// Every digit follows the same pattern: add, count up, let CallArray react to the
				// new length, then draw the ball for that length. CallArray must run first, so
				// that its reset after a mismatch makes setprogressBalls see 0 and draw nothing.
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
				
				// Opens Settings with lock 1; this screen is not finished and stays on the back
				// stack.
				Intent i = new Intent(PassCodeActivity.this, Settings.class);
				int enableLock = 1;
				i.putExtra("lock", enableLock);
				startActivity(i);
				
			}
		});

		tvErase.setOnClickListener(new View.OnClickListener() {

						
			@Override
			public void onClick(View v) {
				System.out.println("count no erase"+count);
				// Uses count before it is lowered, so the ball of the last digit typed is cleared;
				// with count 0 no case matches and nothing changes.
				setprogressBallsWhite(count);
				if(count >0){
				 count--;
				 if(!myList.isEmpty()){
				  myList.remove(myList.size() - 1);
				 }
				}
			}
		});	
		
	}
	
	
	// The first four digits are the new code, the next four must repeat it.
	Integer CallArray(List<Integer>myList)
	{
		// At four digits the first code is complete, so the balls are emptied and the prompt asks
		// for the repeat. setprogressBalls has no case 4, so the balls stay empty until digit
		// five.
		if(count == 4){
			//clear
			
			ivballOne.setImageResource(0);
			ivballTwo.setImageResource(0);
			ivballThree.setImageResource(0);
			ivballFour.setImageResource(0);
			tvCode.setText(getResources().getString(R.string.repeatpassword));
			
		}		
			
		
		if(count == 8){
			
			// Positions 0 to 3 hold the first entry and 4 to 7 the repeat. For example, 1,2,3,4
			// then 1,2,3,4 matches, while 1,2,3,4 then 1,2,4,3 fails at the third pair.
			Integer primeiroVal = myList.get(0);
			Integer segundoVal = myList.get(1);
			Integer terceiroVal = myList.get(2);
			Integer quartoVal = myList.get(3);
			Integer quintoVal = myList.get(4);
			Integer sextoVal = myList.get(5);
			Integer setimoVal = myList.get(6);
			Integer oitavoVal = myList.get(7);
					    
		    // These are Integer objects compared with ==. This works because autoboxing takes
		    // single digits from the Integer cache, which covers -128 to 127, so equal digits are
		    // the same object; it holds only while the values stay in that range.
		    if ((primeiroVal == quintoVal) && (segundoVal == sextoVal) && (terceiroVal == setimoVal) && (quartoVal == oitavoVal)){		   
		    	
		    	//Completo com Sucess
		        tvCode.setText(getResources().getString(R.string.passwordmatch));
				// Saves the four digits of the first entry for userID. count stays 8, so the
				// following setprogressBalls call fills the fourth ball.
				db.updatePasswordLock(primeiroVal, segundoVal, terceiroVal, quartoVal, userID);
				
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
	            ad.setTitle(getResources().getString(R.string.enablepasscodelock));
	            ad.setMessage(getResources().getString(R.string.passcodemessage));
	                 
	                ad.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int id) {
	                        // Yes closes the screen, with the code already stored by the update
	                        // above.
	                        finish();
	                    }
	                });
	                
	                ad.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
   
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// Cancel goes to Settings with lock 1, as the cancel label does; the
	                    	// code stored above is left in place.
	                    	Intent i = new Intent(PassCodeActivity.this, Settings.class);
		    				int enableLock = 1;
		    				i.putExtra("lock", enableLock);
		    				startActivity(i);
	                    }
	                });
	                AlertDialog alertDialog = ad.create();
		            alertDialog.show();
		    }
		    else {
		      //Não completo
		        tvCode.setVisibility(View.VISIBLE);
		        tvCode.setText(getResources().getString(R.string.passworderror));
		        ivballThree.setImageResource(0);
		        ivballTwo.setImageResource(0);
				ivballOne.setImageResource(0);
		        // Resetting both count and the list makes the next digit start a new first entry;
		        // the caller then passes 0 to setprogressBalls, which draws nothing.
		        count = 0;
		        myList.clear();
		        
		    }
		}


return one;
		
}
	
	/**
	 * Empties the ball for the given count: counts 1 to 4 belong to the first entry and 5 to 8 to
	 * the repeat, each clearing the ball at its position within the entry. Counts outside 1 to 8
	 * match no case.
	 */
	int setprogressBallsWhite(int count){
		
		switch (count){
		case 1:
			ivballOne.setImageResource(0);
			
			break;
			
		case 2:
			ivballTwo.setImageResource(0);
			break;
			
		case 3:
			
			ivballThree.setImageResource(0);
			break;
				
		case 4:
			ivballFour.setImageResource(0);
			
		break;
		case 5:
			ivballOne.setImageResource(0);
			break;
			
		case 6:
		ivballTwo.setImageResource(0);
		case 7:
			
			ivballThree.setImageResource(0);
			
			break;
				
		case 8:
			
			ivballFour.setImageResource(0);
			
			
		break;
		
		}
		return count;
	}	

	
	/**
	 * Fills the ball for the given count. Counts 1 and 5 each start an entry, so they also empty
	 * the other three balls. 4 has no case because CallArray has just emptied them all, and 8
	 * fills the last ball after a matching repeat.
	 */
	int setprogressBalls(int count){
		
		switch (count){
		case 1:
			ivballOne.setImageResource(R.drawable.ic_ball_pass_green);
			ivballTwo.setImageResource(0);
			ivballThree.setImageResource(0);
			ivballFour.setImageResource(0);
			break;
			
		case 2:
			ivballTwo.setImageResource(R.drawable.ic_ball_pass_green);
			
			break;
			
		case 3:
			
			ivballThree.setImageResource(R.drawable.ic_ball_pass_green);
			
			break;
		case 5:
			ivballOne.setImageResource(R.drawable.ic_ball_pass_green);
			ivballTwo.setImageResource(0);
			ivballThree.setImageResource(0);
			ivballFour.setImageResource(0);
			break;
			
		case 6:
		ivballTwo.setImageResource(R.drawable.ic_ball_pass_green);
		break;
		case 7:
			
			ivballThree.setImageResource(R.drawable.ic_ball_pass_green);
			
			
		break;
				
		case 8:
			
			ivballFour.setImageResource(R.drawable.ic_ball_pass_green);
			
			
		break;
		
		}
		return count;
	}
	
	@Override
	protected void onStart() {
		super.onStart();		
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
	    super.onBackPressed();	   
	    return;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	    MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.menu.menu_settings, menu);
	    return super.onCreateOptionsMenu(menu);
	} 


	/**
	 * Home only finishes this screen and returns to whatever is below it; other items fall through
	 * to the superclass result.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
		    finish();
		    handled = true;
		    break;
		}
		return handled || super.onOptionsItemSelected(item);
	}
}
