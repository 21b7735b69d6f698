/*
 * Discount calculator screen: each input field's watcher parses its text into a shared double and
 * blanks the result labels, and the button then computes the discounted price, the amount saved
 * and, when enabled, a tax-inclusive total and amounts scaled by a multiple. The menu toggles flip
 * edt and edm, which show or hide the tax and multiple fields and choose which formula branch the
 * button runs. onCreate counts launches in the default shared preferences and opens the buy screen
 * every fifth launch. onStart reapplies the stored tax rate, background, text colors and field
 * backgrounds each time the screen becomes visible, so preference edits take effect on return.
 */
package discount.calclite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.text.DecimalFormat;

public class calc extends Activity {
	SharedPreferences Prefs;
	SharedPreferences Prefs2;
	TextView tv, multi;
	EditText tax, et, price, percent, multiple;
	RelativeLayout mlayout;
	TextView saver, fp, st, ps;
	CheckBox cb;
	/**
	 * p, per and taxes hold the last parsed price, percent and tax rate; saved, total and
	 * taxFactor are scratch results rewritten on every button press.
	 */
	public double p, saved, per,total,taxes;
	/**
	 * Starts at 0 and is set only by the multiple field's watcher, which falls back to 1 when the
	 * text does not parse.
	 */
	double mult;
	public double taxFactor;
	public String send =  "";
	DecimalFormat twoDec;
	String bg;
	/**
	 * True while the tax field is shown; flipped by the toggleTax menu item and read by the button
	 * to decide whether tax is included.
	 */
	boolean edt = false;
	/**
	 * True while the multiple field is shown; flipped by toggleMultiple and read by the button to
	 * decide whether amounts are scaled by mult.
	 */
	boolean edm = false;
	String path = "";
	boolean ft = true;
	/**
	 * Incremented in every onStart, so counter < 2 holds only on the first start of this instance;
	 * it limits when the saved background is reapplied.
	 */
	int counter = 0;
	/**
	 * Built in onCreate from the image at the stored fpath and applied by onStart on the first
	 * start when bg is 13.
	 */
	Drawable savedDrawable;
	ColorPickerDialog.OnColorChangedListener listener;
	ColorPickerDialog cpd;

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
       
        setContentView(R.layout.main);
        AdView adView = (AdView) findViewById(R.id.ad);
        adView.requestFreshAd();
        
        
       Prefs = PreferenceManager.getDefaultSharedPreferences(calc.this);
        price = (EditText) findViewById(R.id.EditText01);

     
        // Count launches and show the purchase screen every fifth one
        String s = Prefs.getString("buymecount", "0");
        // A missing key yields "0", so the first launch stores 1; parseInt throws
        // NumberFormatException if the stored value is not an integer.
        int launches = Integer.parseInt(s);
        launches++;
        SharedPreferences.Editor editor = Prefs.edit();
       
        String b = String.valueOf(launches);
    	editor.putString("buymecount", b);
    	// Committed before the check so the increment persists even when the buy screen opens.
    	editor.commit();
    	
        // Example: a stored 4 becomes 5 here, so the count resets to 0 and the buy activity
        // starts; the next four launches store 1 to 4.
        if(launches >=5){
        	launches = 0;
        	 b = String.valueOf(launches);
        	editor.putString("buymecount", b);
        	editor.commit();
        	Intent intentc = new Intent();
        	intentc.setClassName("discount.calclite", "discount.calclite.buy");
        	startActivity(intentc);
        	
        }
        
     
       
        path = Prefs.getString("fpath", "bling");
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, for example when
        // no fpath is stored and the default path is used.
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(path);
       savedDrawable = new BitmapDrawable(yourSelectedImage);
       
    
        // Phone input type shows a numeric keypad that still allows symbols, so the watchers must
        // cope with text that does not parse.
        price.setInputType(InputType.TYPE_CLASS_PHONE);
        
        percent = (EditText) findViewById(R.id.EditText02);
        percent.setInputType(InputType.TYPE_CLASS_PHONE);
        
        tax = (EditText) findViewById(R.id.EditText03);
        // Starts hidden with no input type; toggleTax later shows it and gives it the phone
        // keypad.
        tax.setInputType(InputType.TYPE_NULL);
        
    
        saver = (TextView) findViewById(R.id.savings);
        st = (TextView) findViewById(R.id.TextView04);
        fp = (TextView) findViewById(R.id.finalPrice);
        ps = (TextView) findViewById(R.id.TextView08);
        // Pattern "0.00" always prints two decimals, for example 12.5 becomes 12.50.
        twoDec = new DecimalFormat("0.00");
      
       
        tax.setClickable(false);
        tax.setVisibility(EditText.INVISIBLE);
        ps.setVisibility(TextView.INVISIBLE);
        
        multi = (TextView) findViewById(R.id.TextView10);
        multiple = (EditText) findViewById(R.id.EditText04);
        multiple.setClickable(false);
        multiple.setVisibility(EditText.INVISIBLE);
        multi.setVisibility(TextView.INVISIBLE);
        
       
        
        price.addTextChangedListener(new TextWatcher() {
         // Runs after every edit: parses the whole field into p, or 0 when empty or non-numeric,
         // then clears the results so old totals never sit beside changed input.
         public void afterTextChanged(Editable s) {
          try{
           p = Double.parseDouble(price.getEditableText().toString());
          } catch (Exception e) {
           p = 0;
           clearResults();
          }
          clearResults();
         }

         public void beforeTextChanged(CharSequence s, int start,
           int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before,
           int count) {
          
         }
        });
        
        
        percent.addTextChangedListener(new TextWatcher() {
         // Same pattern for the discount percent, stored in per; empty or invalid text gives 0.
         public void afterTextChanged(Editable s) {
          try{
           per = Double.parseDouble(percent.getEditableText().toString());
          } catch (Exception e) {
           per = 0;
           clearResults();
          }
          clearResults();
         }

         public void beforeTextChanged(CharSequence s, int start,
           int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before,
           int count) {
          
         }
        });
        
        
        tax.addTextChangedListener(new TextWatcher() {
         // onStart's setText of the stored tax rate also fires this watcher, so taxes follows the
         // preference on every start.
         public void afterTextChanged(Editable s) {
          try{
           taxes = Double.parseDouble(tax.getEditableText().toString());
          } catch (Exception e) {
           taxes = 0;
           clearResults();
          }
          clearResults();
         }

         public void beforeTextChanged(CharSequence s, int start,
           int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before,
           int count) {
          
         }
        });
        
        
       
        Button button = (Button) findViewById(R.id.Button01);
        
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(edt ==true){
				
				if(edm == true){
					
				
				 // Example with mult 3: p 10 and per 50 give saved 5, total 5 and st "$15.00".
				 saved = p*(per/100);
		            total = p - saved;
		            send = "$" + twoDec.format(total * (mult));
		            st.setText(send);
		            
		            
		            // taxFactor turns the rate into a multiplier; p 100, per 20, taxes 8 give
		            // taxFactor 1.08, saved 21.6 and total 86.4, so fp shows "$86.40" while st
		            // showed "$80.00".
		            taxFactor = ((taxes / 100) +1);
		            saved = (p *(taxFactor)*(per/100));
		            total = (p*(taxFactor))- saved;
		            saver.setText("You Saved $" + twoDec.format(saved * (mult)) + " !");
		            
		            send = "$" + twoDec.format(total * (mult));
		            fp.setText(send);
					
					
				}
				else {
		           // Same as the scaled branch but unscaled: st keeps the pre-tax net price and fp
		           // and saver use the taxed price.
		           saved = p*(per/100);
		            total = p - saved;
		            send = "$" + twoDec.format(total);
		            st.setText(send);
		            
		            
		            taxFactor = ((taxes / 100) +1);
		            saved = (p *(taxFactor)*(per/100));
		            total = (p*(taxFactor))- saved;
		            saver.setText("You Saved $" + twoDec.format(saved) + " !");
		            
		            send = "$" + twoDec.format(total);
		            fp.setText(send);
					
				}
				}
				// Without tax, fp and st receive the same net price string.
				if(edt == false){
				
					if(edm == true){
						
					 // Example: p 20, per 25, mult 2 give saved "$10.00" and price "$30.00".
					 saved = p*(per/100);
			            total = p - saved;
			            saver.setText("You Saved $" + twoDec.format(saved * (mult)) + " !");
			            
			            send = "$" + twoDec.format(total * (mult));
			            fp.setText(send);
			           
			            st.setText(send);
						
					}else{
				
					        // Plain case: p 50 and per 10 give "You Saved $5.00 !" and "$45.00".
					        saved = p*(per/100);
					        total = p - saved;
					        saver.setText("You Saved $" + twoDec.format(saved) + " !");
					        
					        send = "$" + twoDec.format(total);
					        fp.setText(send);
					       
					        st.setText(send);
						
					}
				}
							
			}
		});
     
        multiple.addTextChangedListener(new TextWatcher() {
         public void afterTextChanged(Editable s) {
          try{
           // Empty or non-numeric text sets mult to 1, so clearing the field leaves totals
           // unscaled.
           mult = Double.parseDouble(multiple.getEditableText().toString());
          } catch (Exception e) {
           mult = 1;
           clearResults();
          }
          clearResults();
         }

         public void beforeTextChanged(CharSequence s, int start,
           int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before,
           int count) {
          
         }
        });
    }
    
	/**
	 * Blanks the three result labels; every field watcher calls it, so results only show after a
	 * fresh button press.
	 */
	public void clearResults(){
		saver.setText("");
		fp.setText("");
		st.setText("");
		
		
	}
   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.menu, menu);
    	return true;
    }
    /**
     * toggleTax and toggleMultiple each flip their flag together with the visibility of the paired
     * field and label.
     */
    public boolean onOptionsItemSelected(MenuItem item){
    	
    	switch(item.getItemId()){
    	case R.id.options:
    		startActivity(new Intent(this, Pref.class));
    			break;
    			
    	case R.id.toggleTax:
    		if(edt == false){
    			tax.setVisibility(EditText.VISIBLE);
    			// The phone keypad is set only when showing; hiding keeps the typed text and
    			// taxes, and edt being false just stops the button from using them.
    			tax.setInputType(InputType.TYPE_CLASS_PHONE);
    			ps.setVisibility(TextView.VISIBLE);
    			edt = true;
    			
    			break;
    			
    		}
    		else if(edt == true){
    			tax.setClickable(false);
    			tax.setVisibility(EditText.INVISIBLE);
    			ps.setVisibility(TextView.INVISIBLE);
    			edt = false;
    			
    			
    			break;
    		}
    	// Reached only by its own item id, since both toggleTax branches end in break.
    	case R.id.toggleMultiple:
    		if(edm == false){
    			multi.setVisibility(TextView.VISIBLE);
    			multiple.setInputType(InputType.TYPE_CLASS_PHONE);
    			multiple.setVisibility(EditText.VISIBLE);
    			multiple.setClickable(true);
    			edm = true;
    		
    		}
    		else if(edm == true){
    			multiple.setClickable(false);
    			multiple.setVisibility(EditText.INVISIBLE);
    			multi.setVisibility(TextView.INVISIBLE);
    			edm = false;
    		}
    		
    	
    	
    	
    }
    	// Returns true for every item, including ids no case matches.
    	return true;
    }

    @Override
    protected void onStart() {
    	// Runs on first display and on every return, such as from the Pref screen, so stored
    	// choices are reapplied here rather than in onCreate.
    	super.onStart();
    	
    	counter++;
    	
    	Prefs = PreferenceManager.getDefaultSharedPreferences(calc.this);
    	Prefs2 = PreferenceManager.getDefaultSharedPreferences(calc.this);
    	
    	// Setting the text fires the tax watcher, which parses it into taxes and clears the
    	// results.
    	tax.setText(Prefs.getString("editTextPref", ""));
    	
    	// The color is stored as a string holding an int; parseInt throws if it is not one.
    	int c = Integer.parseInt(Prefs.getString("changeBackgroundColor", "1"));
    	mlayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
    	
    	// boolB marks a newly chosen background; the image and color branches clear it once applied.
    	Boolean bool = Prefs.getBoolean("boolB", false);
    	
    	bg = Prefs.getString("bg", "1");
    	
    	// bg values 0 to 12 select bundled drawables, 13 a picked image file and 14 a plain color;
    	// any other value leaves the background unchanged.
    	if(bg.equals("0")){
    		mlayout.setBackgroundResource(R.drawable.bluesquares);	
    	}
    	if(bg.equals("1")){
    		mlayout.setBackgroundResource(R.drawable.colorfulsquares);
    	}

    	if(bg.equals("2")){
    		mlayout.setBackgroundResource(R.drawable.blackdesign);
    	}
    	if(bg.equals("3")){
    		mlayout.setBackgroundResource(R.drawable.greenabstract);
    	}
    	if(bg.equals("4")){
    		mlayout.setBackgroundResource(R.drawable.waterdrops);
    	}
    	if(bg.equals("5")){
    		mlayout.setBackgroundResource(R.drawable.biohazard);
    	}
    	if(bg.equals("6")){
    		mlayout.setBackgroundResource(R.drawable.pinkstars);
    	}
    	if(bg.equals("7")){
    		mlayout.setBackgroundResource(R.drawable.purpleabstract);
    	}
    	if(bg.equals("8")){
    		mlayout.setBackgroundResource(R.drawable.redtransparent);
    	}
    	if(bg.equals("9")){
    		mlayout.setBackgroundResource(R.drawable.pinkbrush);
    	}
    	if(bg.equals("10")){
    		mlayout.setBackgroundResource(R.drawable.outerspace);
    	}
    	if(bg.equals("11")){
    		mlayout.setBackgroundResource(R.drawable.colorfulcircle);
    	}
    	
    	if(bg.equals("12")){
    		
    		mlayout.setBackgroundResource(R.drawable.sparklingblue);
    	}
    	
    	// Custom image picked from a file
    	if(bg.equals("13")){
    		// The first start uses the drawable decoded in onCreate; later starts redecode the
    		// file only when boolB is set.
    		if(counter < 2){
    		
    			mlayout.setBackgroundDrawable(savedDrawable);
    		}
    		
    		if(bool){  
    			String paths = Prefs.getString("fpath", "bling");
    	        Bitmap yourSelectedImage = BitmapFactory.decodeFile(paths);
    	        Drawable f = new BitmapDrawable(yourSelectedImage);
    	        mlayout.setBackgroundDrawable(f);
    	        SharedPreferences.Editor editor = Prefs2.edit();
    	        editor.putBoolean("boolB", false);
    	        editor.commit();
    	       
    			
    		}
    		
    	}
    		
    	
    	// Plain background color
    	if(bg.equals("14")){
    		
    		// The stored color is applied on the first start, or later only when boolB is set.
    		if(counter < 2){
    			
    			mlayout.setBackgroundColor(c);
    		}
    		
    		if(bool){
    			mlayout.setBackgroundColor(c);
    			Prefs2.edit().putBoolean("boolB", false).commit();
    			
    		}
    	
    	}
    	
    	
    	String b  = Prefs.getString("changeColors", "-1");
    	// Stored as a string and parsed to an int color for all labels; parseInt throws on a
    	// non-integer value.
    	int colors = Integer.parseInt(b);
    	changeColor(colors);
    	colors = Integer.parseInt(Prefs2.getString("changeEditText", "-15592943"));
    	changeEditText(colors);
    	// When true, the input fields lose their backgrounds so the layout background shows behind
    	// them.
    	Boolean bools = Prefs2.getBoolean("hideBackground", false);
    	editTextBackground(bools);
    	
    	
    }   


	/**
	 * Applies one color to the result and label TextViews; tv is reused as a scratch reference for
	 * each lookup.
	 */
	public void changeColor(int color){
    	saver.setTextColor(color);
    	fp.setTextColor(color);
    	st.setTextColor(color);
    	ps.setTextColor(color);
    	tv = (TextView) findViewById(R.id.TextView01);
    	tv.setTextColor(color);
    	multi.setTextColor(color);
    	tv = (TextView) findViewById(R.id.TextView02);
    	tv.setTextColor(color);
    	tv = (TextView) findViewById(R.id.TextView03);
    	tv.setTextColor(color);
    	tv = (TextView) findViewById(R.id.TextView05);
    	tv.setTextColor(color);
    	tv = (TextView) findViewById(R.id.TextView06);
    	tv.setTextColor(color);
    	tv = (TextView) findViewById(R.id.TextView07);
    	tv.setTextColor(color);
    	tv = (TextView) findViewById(R.id.TextView09);
    	tv.setTextColor(color);
    	
    	
    	
    }
/**
 * Gives the four input fields the same text and hint color, so hints are only told apart from
 * entered text by content.
 */
public void changeEditText(int color){
	
	et = (EditText) findViewById(R.id.EditText01);
	et.setTextColor(color);
	et.setHintTextColor(color);
	et = (EditText) findViewById(R.id.EditText02);
	et.setTextColor(color);
	et.setHintTextColor(color);
	et = (EditText) findViewById(R.id.EditText03);
	et.setTextColor(color);
	et.setHintTextColor(color);
	et = (EditText) findViewById(R.id.EditText04);
	et.setTextColor(color);
	et.setHintTextColor(color);
	
}

/**
 * True removes the four fields' backgrounds; false restores the platform edit_text background on
 * each.
 */
public void editTextBackground(boolean bool){
	
	if(bool){
		et = (EditText) findViewById(R.id.EditText01);
		et.setBackgroundDrawable(null);
		et = (EditText) findViewById(R.id.EditText02);
		et.setBackgroundDrawable(null);
		et = (EditText) findViewById(R.id.EditText03);
		et.setBackgroundDrawable(null);
		et = (EditText) findViewById(R.id.EditText04);
		et.setBackgroundDrawable(null);
		
		
	}
	if(!bool){
		
		et = (EditText) findViewById(R.id.EditText01);
		et.setBackgroundResource(android.R.drawable.edit_text);
		et = (EditText) findViewById(R.id.EditText02);
		et.setBackgroundResource(android.R.drawable.edit_text);
		et = (EditText) findViewById(R.id.EditText03);
		et.setBackgroundResource(android.R.drawable.edit_text);
		et = (EditText) findViewById(R.id.EditText04);
		et.setBackgroundResource(android.R.drawable.editbox_background_normal);
		et.setBackgroundResource(android.R.drawable.edit_text);
		
	}
	
	
}



}
