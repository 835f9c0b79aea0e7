/*
 * Downloads one URL to a local file on an AsyncTask worker thread and reports each stage to the
 * handler as a numbered Message: 203 before connecting, 204 with the expected byte count, 206 with
 * the server-supplied file name, 202 with bytes written so far, and 200 with the final path. When
 * useProgressReporter is set, the DownloadProgressCallback is called directly in place of the 202
 * messages. Failures go through manager.sendError, and a cancelled download also deletes its
 * partial file and sends 205. The manager also supplies the file name taken from the response, and
 * every return yields "downloadFile".
 */
package com.sellario.faceauth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileDownloadTask extends AsyncTask<String, Integer, String>
{
	final HttpRequester manager;
	final Handler handler;
	final String url;
	final String filePath;
	/**
	 * When true, the file name is concatenated onto filePath with no separator added, so filePath
	 * must be a directory ending in a separator: "/sdcard/dl/" plus "a.zip" gives
	 * "/sdcard/dl/a.zip".
	 */
	final boolean appendFileName;
	/**
	 * When true, progressReporter is called on this worker thread rather than through handler
	 * messages, so it must be non-null.
	 */
	final boolean useProgressReporter;
	final DownloadProgressCallback progressReporter;
	
	FileDownloadTask(HttpRequester manager,Handler handler,String url,String filePath,boolean appendFileName,boolean useProgressReporter,DownloadProgressCallback progressReporter)
	{
		this.manager=manager;
		this.handler=handler;
		this.url=url;
		this.filePath=filePath;
		this.appendFileName=appendFileName;
		this.useProgressReporter=useProgressReporter;
		this.progressReporter=progressReporter;
	}
	
	@Override
    protected String doInBackground(String... params) 
	{
		HttpURLConnection urlConnection=null;
		InputStream inputStream=null;
		FileOutputStream outputStream=null;
		// The path written to; the cancel branch below deletes this same file.
		String filePath=this.filePath;

    	try
    	{
    		// Sent before any network call, so it goes out even when the connection later fails.
    		handler.sendEmptyMessage(203);

    	    URL url=new URL(this.url);
    	    urlConnection=(HttpURLConnection)url.openConnection();
    	    // Asking for identity encoding keeps the body uncompressed, so the Content-Length used
    	    // as the total matches the bytes the read loop counts.
    	    urlConnection.setRequestProperty("Accept-Encoding","identity");
    	    urlConnection.setRequestProperty("Accept", "application/octet-stream, */*");
    	    if(AppConfig.accessToken!=null&&AppConfig.accessToken.trim().length()>0)
    	    {
    	    	urlConnection.setRequestProperty("AccessToken", AppConfig.accessToken);
    	    }
    	    urlConnection.setRequestProperty("IP", CommonUtils.getWifiIpAddress());
    	    urlConnection.setRequestProperty("Location", AppConfig.location);

    	    urlConnection.connect();
    	    
    	    int responseCode=urlConnection.getResponseCode();
    	    if(responseCode==200)
    	    {
        	    inputStream=urlConnection.getInputStream();    	    		    	    	
        	    // getContentLength returns -1 when the server sends no length; the fallback
        	    // available() only counts bytes readable without blocking, so it can also be 0.
        	    int fileSize=urlConnection.getContentLength();
        	    if(fileSize<=0&&inputStream!=null)
        	    {
            	    fileSize=inputStream.available();
        	    }
        	    
        	    Message msg1=new Message();
    			msg1.what=204;
    			Bundle data1=new Bundle();
    			data1.putLong("totalSize", fileSize);
    			msg1.setData(data1);
    			handler.sendMessage(msg1);
    			
        	    // getName drops any directory part of the returned name, so "dir/a.zip" becomes
        	    // "a.zip".
        	    String fileName=this.manager.getFileName(urlConnection);
        	    if(fileName!=null)
        	    {
        	    	fileName=new File(fileName).getName();
        	    }
    			if(this.appendFileName==true)
    			{
    				filePath+=fileName;
    			}
    			
    			Message msg=new Message();
    			msg.what=206;
    			Bundle data=new Bundle();
    			data.putString("fileName", fileName);
    			msg.setData(data);
    			handler.sendMessage(msg);
    			
    			// By this point 204 and 206 have already been sent; returning here means the
    			// finally block still closes the stream and connection, and no file has been
    			// created yet.
    			if(fileSize<=0)
    			{
        			Message msg2=new Message();
        			msg2.what=-110;
        			Bundle data2=new Bundle();
        			data2.putString("errorMessage", "无法获知文件大小");
        			msg2.setData(data2);
        			handler.sendMessage(msg2);	
        			return "downloadFile";
    			}
    			
    			if(inputStream==null)
    			{
    				Message msg2=new Message();
        			msg2.what=-110;
        			Bundle data2=new Bundle();
        			data2.putString("errorMessage", "文件下载失败");
        			msg2.setData(data2);
        			handler.sendMessage(msg2);	
        			return "downloadFile";
    			}
    			
    			// The file is opened only after both checks pass, so the early returns leave
    			// nothing on disk.
    			outputStream=new FileOutputStream(filePath);
    	        	
    			int totalReadSize=0;			
    			byte[] buffer=new byte[1024];
    			int readLength=0;
    			// A 0 is reported before the first read, so the receiver sees progress start even
    			// for an empty body.
    			if(this.useProgressReporter==true)
    			{
    				this.progressReporter.onProgress(totalReadSize);
    			}
    			else
    			{
    				Message msg2=new Message();
        			msg2.what=202;
        			Bundle data3=new Bundle();
        			data3.putLong("num", totalReadSize);
        			msg2.setData(data3);
        			handler.sendMessage(msg2);
    			}
    			
    			// Each chunk is written, added to the total and reported; for a 2500-byte body
    			// read in full buffers the reports are 1024, 2048 and 2500, though read may return
    			// fewer bytes per call.
    			while((readLength=inputStream.read(buffer))!=-1)
    			{
    				outputStream.write(buffer,0,readLength);
    				totalReadSize +=readLength;

    				if(this.useProgressReporter==true)
        			{
    					this.progressReporter.onProgress(totalReadSize);
        			}
        			else
        			{
        				Message msg2=new Message();
            			msg2.what=202;
            			Bundle data3=new Bundle();
            			data3.putLong("num", totalReadSize);
            			msg2.setData(data3);
            			handler.sendMessage(msg2);
        			}
    				
					// Cancellation is checked only after a chunk is written and reported, so at
					// most one more chunk lands after cancel().
					if(this.isCancelled()==true)
					{
						break;
					}
    			}
    			
    			outputStream.flush();
    			
    			//下载任务被取消者删除文件
    			if(this.isCancelled()==true)
    			{
    				// Throwing hands cleanup to the DownloadCancelledException catch, which
    				// reports the message, deletes the file and then sends 205.
    				throw new DownloadCancelledException("下载已被取消");
    			}
    			
    			// The result is the local filePath, which already includes the appended file name
    			// when appendFileName is true.
    			Message msg2=new Message();
    			msg2.what=200;
    			Bundle data2=new Bundle();
    			data2.putString("result", filePath);
    			msg2.setData(data2);
    			handler.sendMessage(msg2);
    	    }
    	    else
    	    {
    	        // Any status other than 200 is reported with the reason phrase and the code, and
    	        // no file is opened.
    	        String errorMessage="读取数据失败:"+urlConnection.getResponseMessage()+" 错误代码："+urlConnection.getResponseCode();
    	        
                this.manager.sendError(handler, errorMessage,false);          	    	
    	    }
    	}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError must be caught before the general Error clause for its own message
			// to be used.
			e.printStackTrace();
		    this.manager.sendError(handler, "内存溢出",false);
		}
		catch (Error e)
		{
			e.printStackTrace();
		    this.manager.sendError(handler, "出错了",false);
		}	
        catch(java.net.MalformedURLException e)
        {
        	e.printStackTrace();
            this.manager.sendError(handler, "连接服务器异常，请检查网络",false);
        }
        catch (DownloadCancelledException e)
        {
        	e.printStackTrace();
            this.manager.sendError(handler, e.getMessage(),false);
            
            File file1=new File(filePath);
			if(file1.exists())
			{
				file1.delete();
			}
			
			// 205 follows the sendError call, so a receiver sees the error report before the
			// cancel notice.
			handler.sendEmptyMessage(205);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            this.manager.sendError(handler, "网络数据读写异常，请检查网络",false);
        }
        catch(Exception e)
        {
            // Remaining runtime exceptions, such as one thrown by progressReporter, end here
            // without a printed stack trace.
            this.manager.sendError(handler, "网络连接不可用",false);
        }
        finally
        {
    	    // Runs on every path, including the early returns; each close is guarded separately so
    	    // one failure does not skip the others or the disconnect.
    	    if(inputStream!=null)
    	    {
    	    	try
    	    	{
					inputStream.close();
				}
    	    	catch (IOException e)
    	    	{
				}
    	    }
    	    if(outputStream!=null)
    	    {
    	    	try 
    	    	{
					outputStream.close();
				}
    	    	catch (IOException e) 
    	    	{
				}
    	    }
            if(urlConnection!=null)
			{
				urlConnection.disconnect();
			}	    	
		}

    	return "downloadFile";
    }
}
