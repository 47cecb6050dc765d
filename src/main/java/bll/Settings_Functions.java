/*
 * Turns stored integer codes into UI state: three methods set a settings Switch's checked state,
 * and one highlights a mood ImageButton with a color taken from the Context. Each method changes
 * only the view passed in and returns the code unchanged.
 */
package bll;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.Switch;

import com.galvilia.weight.R;

public class Settings_Functions {

    /**
     * Code 0 and any unknown code check the switch; only 1 unchecks it.
     */
    public int SwitchTargetBmi(Switch btnbodymass, int number) {

        switch (number) {
            case 0:
                btnbodymass.setChecked(true);
                break;
            case 1:
                btnbodymass.setChecked(false);
                break;
            default:
                btnbodymass.setChecked(true);
                break;
        }

        return number;
    }

    /**
     * Only code 0 checks the switch; 1 and any other value uncheck it, the opposite default to
     * SwitchTargetBmi.
     */
    public int SwitchBodyFat(Switch btntrackfat, int number) {

        switch (number) {
            case 0:
                btntrackfat.setChecked(true);
                break;
            case 1:
                btntrackfat.setChecked(false);
                break;
            default:
                btntrackfat.setChecked(false);
                break;
        }

        return number;


    }
    /**
     * Polarity is reversed here: 0 unchecks, while 1 and any other value check the switch.
     */
    int SwitchPassCodeLock(Switch btnpasscodelock, int number) {

        switch (number) {
            case 0:
                btnpasscodelock.setChecked(false);
                break;
            case 1:
                btnpasscodelock.setChecked(true);
                break;
            default:
                btnpasscodelock.setChecked(true);
                break;
        }

        return number;


    }

    /**
     * Only the chosen button's background is set; the other two keep their current background, and
     * a code outside 0 to 2 changes none.
     */
    public int MoodState(Context con,ImageButton happy, ImageButton normal, ImageButton sad, int number) {

        switch (number) {
            case 0://happy
                happy.setBackgroundColor(con.getResources().getColor(R.color.GreenDark));
                break;
            case 1://normal
                normal.setBackgroundColor(con.getResources().getColor(R.color.GreenDark));
                break;
            case 2://sad
                sad.setBackgroundColor(con.getResources().getColor(R.color.GreenDark));

        }
        return number;
    }
}
