/*
 * Holds a weight row's views as package-private fields: id, weight, BMI and date texts, arrow and
 * mood images, and the BMI button.
 */
package Adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    TextView txtId;
    TextView txtWeight;
    TextView txtBmi;
    TextView txtDate;
    ImageView ivArrow;
    Button btBmi;

    ImageView ivMood;
}
