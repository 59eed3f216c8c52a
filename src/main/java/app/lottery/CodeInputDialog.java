/*
 * Shows a form for a ticket code, a year and a contest number, checks the three values, and on
 * success starts a VerifyTask for the entered ticket. onCreateDialog builds the view, applies the
 * shared font to the labels and prefills the code field from the public code field, which a caller
 * can set before the dialog is created. The positive button's real handler is attached in onStart,
 * once the dialog exists, so a failed check shows a toast and leaves the dialog open. The listener
 * field is passed on unchanged to VerifyTask.
 */
package app.lottery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welsania.vincicasa.R;

public class CodeInputDialog extends DialogFragment {
	
	TextView label1;
	TextView label2;
	TextView label3;
	TextView label4;
	TextView label5;
	
	EditText codeField;
	EditText yearField;
	EditText contestField;
	
	public ScannerFragment listener;
	String tag = this.getClass().getSimpleName();
	public String code = "";

	/**
	 * True when parseInt accepts the string, e.g. "268". False for null, for an empty string, for
	 * text with non-digits such as "2O21", and for values beyond int range.
	 */
	public static boolean isInteger(String string) {
	    try {
	        Integer.parseInt(string);
	        return true;
	    } catch (NumberFormatException | NullPointerException e) {
	        return false;
	    }
	}

     @Override
     public Dialog onCreateDialog(Bundle savedInstanceState) {
         // Use the Builder class for convenient dialog construction
         Activity activity = getActivity();
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         
  		LayoutInflater inflater = getActivity().getLayoutInflater();

  		View view = inflater.inflate(R.layout.code_input_view, null, false);
  		
  		label1 = (TextView) view.findViewById(R.id.code_label1);
  		label2 = (TextView) view.findViewById(R.id.code_label2);
  		label3 = (TextView) view.findViewById(R.id.code_label3);
  		label4 = (TextView) view.findViewById(R.id.code_label4);
  		label5 = (TextView) view.findViewById(R.id.code_label5);

  		codeField = (EditText) view.findViewById(R.id.input_code);
  		yearField = (EditText) view.findViewById(R.id.input_year);
  		contestField = (EditText) view.findViewById(R.id.input_contest);
  		
  		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), FontPaths.getFontPath());
  		label1.setTypeface(font);
  		label2.setTypeface(font);
  		label3.setTypeface(font);
  		label4.setTypeface(font);
  		label5.setTypeface(font);
  		
  		// Uses whatever the caller put in code before the dialog was built. It is empty by
  		// default.
  		codeField.setText(code);
  		
  		builder.setView(view);

         // Add action buttons
         builder.setPositiveButton("Verifica", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int id) {
                    }
                }
        );
         // A null listener means the button only closes the dialog.
         builder.setNegativeButton("Annulla", null);
         
         return builder.create();
     }

     @Override
     public void onStart() {
         super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point
         // getDialog() can be null, for example when the fragment is shown without a dialog, hence
         // the check below.
         AlertDialog d = (AlertDialog)getDialog();
		         
         if( d != null ) {
        	 // Setting a View.OnClickListener directly on the button bypasses the AlertDialog's
        	 // automatic dismiss, so the dialog stays open until d.dismiss() is called below.
        	 d.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
        		 @Override
                 public void onClick(View v) {
        			 Log.d(tag, "Selezionato OK");
        			 
        			 String codeInput = codeField.getText().toString().trim().toUpperCase();
        			 String yearInput = yearField.getText().toString().trim().toUpperCase();
        			 String contestInput = contestField.getText().toString().trim().toUpperCase();
        			 
        			 // Writes the trimmed, upper-cased code back into the field, so the user sees
        			 // the normalized text if a later check fails.
        			 codeField.setText(codeInput);
        			 
        			 // Checks run in order and stop at the first failure: the code is exactly 28
        			 // characters, the year is numeric and four characters, and the contest is
        			 // numeric and at most three characters. E.g. year "21" passes parseInt but
        			 // fails the length check.
        			 if (codeInput.length() != 28) {
        				 Toast.makeText(getActivity(), "Il codice deve essere di 28 cifre", Toast.LENGTH_LONG).show();
        				 return;
        			 }
        			 
        			 if (! isInteger(yearInput)) {
        				 Toast.makeText(getActivity(), "L'anno deve essere un numero (per esempio 2021)", Toast.LENGTH_LONG).show();
        				 return;
        			 } 
        			 
        			 if (yearInput.length() != 4) {
        				 Toast.makeText(getActivity(), "L'anno deve essere di quattro cifre", Toast.LENGTH_LONG).show();
        				 return;
        			 }
        			 
         			 if (! isInteger(contestInput)) {
        				 Toast.makeText(getActivity(), "Il numero di concorso deve essere un numero (per esempio 268) ", Toast.LENGTH_LONG).show();
        				 return;
        			 }
        			 
        			 if (contestInput.length() > 3) {
        				 Toast.makeText(getActivity(), "Il numero di concorso è errato", Toast.LENGTH_LONG).show();
        				 return;
        			 }


        			 Log.d(tag, "OK il codice è di 28 cifre");
        			 Log.d(tag, "Il codice inserito è "+codeInput);
        			 // The dialog is dismissed before the task starts, so it is gone while
        			 // verification runs.
        			 d.dismiss();
        			 
        			 TicketQrCode attempt = new TicketQrCode();
        			 
        			 attempt.ticketCode = codeInput;
        			 attempt.year = yearInput;
        			 attempt.contestNumber = contestInput;
        			 
    				 VerifyTask verifyTask = new VerifyTask(attempt, listener );
    				 verifyTask.execute();	
        		}
        	});        	
         }
     }
 

}
