/*
 * Public holder with package-private fields for a row's id, weight, date, BMI and diff texts, its
 * mood image and its BMI button.
 */
package Adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderItem {
    TextView textViewId;
    TextView textViewWeight;
    TextView textViewDate;
    TextView textViewBmi;

    TextView textViewDiff;
    ImageView imageViewMood;

    Button buttonItemBmi;

}
