/*
 * Turns the multipart entity's byte-count callbacks into 202 messages carrying key "num", sent
 * through the owning task's manager and handler.
 */
package com.sellario.faceauth;

import android.os.Bundle;
import android.os.Message;

class ProgressForwarder implements ProgressListener 
{
	final MultipartPostTask task;
	ProgressForwarder(MultipartPostTask task)
	{
		this.task=task;
	}

	@Override
	public void onProgress(long num) 
	{
		Message msg=new Message();
		msg.what=202;
		Bundle data=new Bundle();
		data.putLong("num", num);
		msg.setData(data);
		this.task.manager.sendMessage(this.task.handler, msg);
	}
}
