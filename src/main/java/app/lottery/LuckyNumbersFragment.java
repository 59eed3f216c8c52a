/*
 * Shows a screen that draws random sets of five distinct numbers from 1 to 40 and displays each
 * set sorted. onCreateView inflates the layout, applies the custom font and a slide-up animation,
 * and wires the button to addNumberRows(1). Each call to addNumberRows empties the numbers
 * container, builds every requested row first, and only then adds them all. The options menu is
 * emptied, and every menu selection is consumed.
 */
package app.lottery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsania.vincicasa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LuckyNumbersFragment extends Fragment {

    View rootView;
    Button generateButton;
    TextView titleView;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    public String logTag = this.getClass().getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            // Clearing before calling super removes any items added earlier in menu creation, so
            // this screen shows no options of its own.
            menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is read and discarded; returning true marks every selection as handled.
        item.getItemId();

        return true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lucky_numbers_fragment, container, false);
        generateButton = (Button) rootView.findViewById(R.id.generate_button);
        titleView = (TextView) rootView.findViewById(R.id.lucky_numbers_title);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), FontPaths.getFontPath());
        titleView.setTypeface(typeface);

        setHasOptionsMenu(true);

        final Animation animationSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_at_launch);
        generateButton.startAnimation(animationSlideUp);

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNumberRows(1);
            }
        });

        return rootView;
    }

    /**
     * rows is the number of independent draws; zero or a negative value just leaves the container
     * empty. Each row reshuffles the same 40-item list and takes its first five entries, so
     * numbers never repeat within a row but may repeat across rows.
     */
    public void addNumberRows(int rows){

        //create list of numbers as strings
        List numberList=new ArrayList();
        //populate numberList with one to forty
        for (int i=1; i<=40; ++i) {
            numberList.add(String.valueOf(i));
        }


        List tempNumberRows = new ArrayList();
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.numbers_container);
        // Old rows are removed first, so each button press replaces the previous draw instead of
        // appending to it.
        layout.removeAllViews();

        //inflate rows of numbers with inflater and extraction sequence
        for (int i = 0; i < rows; i++) {

            // Inflated with a null parent, so the row's root layout attributes are not applied
            // until it is added to the container.
            View numbersRow = getActivity().getLayoutInflater().inflate(R.layout.num_display, null);

                Collections.shuffle(numberList);

                // The first five shuffled strings are parsed to Integers. For example, a list
                // beginning "17","3","40","8","25" gives [17,3,40,8,25].
                Integer[] winningNumbers = {Integer.parseInt(numberList.get(0).toString()),
                        Integer.parseInt(numberList.get(1).toString()),
                        Integer.parseInt(numberList.get(2).toString()),
                        Integer.parseInt(numberList.get(3).toString()),
                        Integer.parseInt(numberList.get(4).toString())};
                //sort the five numbers from lower to higher
                Arrays.sort(winningNumbers, new Comparator<Integer>() {
                    // Subtraction is safe here because the values lie between 1 and 40; the
                    // example sorts to [3,8,17,25,40].
                    @Override
                    public int compare(Integer integer, Integer t1) {
                        return integer-t1;
                    }
                });
                Log.d(logTag,numberList.get(0)+" "+numberList.get(1)+" "+numberList.get(2)+" "+numberList.get(3)+" "+numberList.get(4)+" ");
                Log.d(logTag,""+Arrays.toString(winningNumbers));
                Log.d(logTag,"-");

                // After sorting, index 4 holds the largest value, so this catches any row
                // containing 40, such as the example above.
                if(winningNumbers[4]==40)
                    Log.d(logTag,"<----------- uscito 40 ");


                TextView n1 = (TextView) numbersRow.findViewById(R.id.firstNumber);
                n1.setText(winningNumbers[0].toString());
                TextView n2 = (TextView) numbersRow.findViewById(R.id.secondNumber);
                n2.setText(winningNumbers[1].toString());
                TextView n3 = (TextView) numbersRow.findViewById(R.id.thirdNumber);
                n3.setText(winningNumbers[2].toString());
                TextView n4 = (TextView) numbersRow.findViewById(R.id.fourthNumber);
                n4.setText(winningNumbers[3].toString());
                TextView n5 = (TextView) numbersRow.findViewById(R.id.fifthNumber);
                n5.setText(winningNumbers[4].toString());


            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), FontPaths.getFontPath());
            n1.setTypeface(typeface);
            n2.setTypeface(typeface);
            n3.setTypeface(typeface);
            n4.setTypeface(typeface);
            n5.setTypeface(typeface);

            // One Animation instance is shared by all five number views, so they slide in
            // together.
            final Animation animationSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_at_launch);
            n1.startAnimation(animationSlideUp);
            n2.startAnimation(animationSlideUp);
            n3.startAnimation(animationSlideUp);
            n4.startAnimation(animationSlideUp);
            n5.startAnimation(animationSlideUp);

            // Rows are collected here and attached only after the loop finishes.
            tempNumberRows.add(numbersRow);


        }

        for (int i = 0; i < tempNumberRows.size(); i++) {
            layout.addView((View) tempNumberRows.get(i));
        }




    }



}
