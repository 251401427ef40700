/*
 * Runs dialog button callbacks and dismissals from messages. A button message carries an
 * OnClickListener in obj and the button constant in what, and what 1 carries the dialog to
 * dismiss.
 */
package com.ixvatra.security.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DialogMessageHandler extends Handler {  
	/**
	 * Weak, so the handler does not keep the dialog from being collected; button clicks are
	 * dropped once it is gone.
	 */
	private WeakReference dialogRef;
    public DialogMessageHandler(DialogInterface dialog){
    	dialogRef = new WeakReference(dialog);
    }
    
    public void handleMessage(Message msg) {  
        // A message without obj is ignored, including a dismiss request.
        if(msg == null || msg.obj == null)
            return ;
        	
        switch (msg.what) {  
	        case DialogInterface.BUTTON_NEGATIVE:  
	        case DialogInterface.BUTTON_POSITIVE:
	        case DialogInterface.BUTTON_NEUTRAL: {
	        	if( dialogRef != null ){
	        		DialogInterface dialog = (DialogInterface)dialogRef.get(); 	
	        		if( dialog != null ){
				        ((DialogInterface.OnClickListener)msg.obj).onClick(
				                dialog, msg.what);
	        		}
	        	}
	        } break;
	        // The button constants are negative (-1, -2 and -3), so 1 cannot collide with them.
	        case 1: {
	            try {  
                    ((DialogInterface)msg.obj).dismiss();
                } catch (Exception e) {  
                    e.printStackTrace();
                }	
	        } break;
        }  
    }  
}
