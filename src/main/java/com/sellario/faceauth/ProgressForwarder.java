package com.sellario.faceauth;

import android.os.Bundle;
import android.os.Message;

/**
 * Relays each upload byte count as a 202 message with "num", the same code and key
 * FileDownloadTask uses.
 */
class ProgressForwarder implements ProgressListener 
{
	final MultipartPostTask task;
	ProgressForwarder(MultipartPostTask t)
	{
		this.task=t;
	}

	@Override
	public void onProgress(long num) 
	{
		Message msg1=new Message();
		msg1.what=202;
		Bundle data2=new Bundle();
		data2.putLong("num", num);
		msg1.setData(data2);
		this.task.manager.sendMessage(this.task.handler, msg1);
	}
}
