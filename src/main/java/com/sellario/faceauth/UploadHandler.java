/*
 * Android Handler that turns an upload's status messages into UploadListener calls. It reads each
 * message's payload from the message's data Bundle, using a fixed key per code.
 */
package com.sellario.faceauth;

import android.os.Handler;
import android.os.Message;

/**
 * Maps message codes to listener calls; 203, 204, 205 and 206 are ignored here.
 */
class UploadHandler extends Handler
{
	final HttpRequester manager;
	final UploadListener listener;
	
	UploadHandler(HttpRequester man,UploadListener l)
	{
		this.manager=man;
		this.listener=l;
	}

    /**
     * Any throwable from the listener is swallowed so it cannot escape handleMessage.
     */
    @Override
    public void handleMessage(Message msg) 
    {
        try
        {
        	// -110 is the error code and carries errorMessage. Codes not matched below reach no
        	// listener method.
        	if(msg.what==-110)
        	{
            	listener.onError(msg.getData().getString("errorMessage"));
			}
        	else if(msg.what==201)
			{
				String message=msg.getData().getString("message");
				// Bundle.getInt returns 0 when "value" is absent.
				int value=msg.getData().getInt("value");
				
				listener.onProgress(message,value);
			}
			else if(msg.what==200)
			{
	            // Code 200 passes on the final result string. A missing key gives null, which the
	            // listener receives as is.
	            String result=msg.getData().getString("result");
							
				listener.onSuccess(result);
			}
			else if(msg.what==202)
			{
				// Code 202 carries a byte count. getLong yields 0 for a missing num key.
				long num=msg.getData().getLong("num");
							
				listener.onBytesReceived(num);
        	}
        }
	    catch(Error e)
	    {
	    	
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}
}
