/*
 * Sends a multipart POST on an AsyncTask worker thread with Apache HttpClient, adding account,
 * device, network and location headers taken from AppConfig and Build. The entity is given a
 * ProgressForwarder so that upload byte counts reach the handler while the body is written during
 * execute. On status 200 the response body goes out in a 200 message, followed by a progress of
 * 100; any other status or exception is reported through manager.sendError.
 */
package com.sellario.faceauth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

class MultipartPostTask extends AsyncTask<String, Integer, String>
{
	final HttpRequester manager;
	final String url;
	/**
	 * When non-null, the same value is sent both as Cookie and as Set-Cookie.
	 */
	final String cookie;
	final MultipartBuilder entity;
	final Handler handler;
	
	MultipartPostTask(HttpRequester manager,String url,String cookie,MultipartBuilder entity,Handler handler)
	{
		this.manager=manager;
		this.url=url;
		this.cookie=cookie;
		this.entity=entity;
		this.handler=handler;
	}
	
	@Override
    protected String doInBackground(String... params) 
	{
    	// A new client and context are created per run, so no cookies or pooled connections are
    	// shared between tasks.
    	DefaultHttpClient client=new DefaultHttpClient();
    	BasicHttpContext context=new BasicHttpContext();
    	HttpPost post=new HttpPost(this.url);
    	if(AppConfig.accessToken!=null&&AppConfig.accessToken.trim().length()>0)
    	{
    		post.addHeader("AccessToken", AppConfig.accessToken);
    	}
    	if(AppConfig.userAccount!=null&&AppConfig.userAccount.trim().length()>0)
    	{
    		post.addHeader("userAccount",AppConfig.userAccount);           
    	}
        post.addHeader("os-version", android.os.Build.VERSION.RELEASE);
        // Produces values like "Google,sdk_phone", manufacturer then product joined by a comma.
        post.addHeader("mb-model", android.os.Build.MANUFACTURER+","+android.os.Build.PRODUCT);
        post.addHeader("UseZip", "false");
        post.addHeader("IP", CommonUtils.getWifiIpAddress());
        post.addHeader("Location", AppConfig.location);
        if(this.cookie!=null)
        {
        	// setHeader replaces any header of the same name instead of adding a second one.
        	post.setHeader("Set-Cookie",this.cookie);
        	post.setHeader("Cookie",this.cookie);
        }        	    

    	try
    	{
    		// The listener has to be attached before execute, because the entity is written and
    		// its progress counted inside that call.
    		this.entity.setProgressListener(new ProgressForwarder(this));
    		post.setEntity(this.entity);
    		HttpResponse httpResponse=client.execute(post,context);
    		
    		int responseCode=httpResponse.getStatusLine().getStatusCode();
            
            if(responseCode==200)
			{
            	// Reads the whole body into memory as a string, using the charset from the
            	// response's content type.
            	String httpResult=EntityUtils.toString(httpResponse.getEntity());
    						
				Message msg2=new Message();
				msg2.what=200;
	    		Bundle data2=new Bundle();
	    		data2.putString("result", httpResult);
	    		msg2.setData(data2);
    			this.manager.sendMessage(this.handler, msg2);
	    		
	    		// The 100 progress is sent after the result message, on both the success and the
	    		// non-200 path.
	    		this.manager.sendProgress(this.handler, "", 100);
			}
            else
            {
                this.manager.sendError(this.handler,"错误代码："+responseCode,false);
                
                this.manager.sendProgress(this.handler, "", 100);
			}
    	}
    	catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		    this.manager.sendError(this.handler, "内存溢出",false);
		}
		catch (Error e)
		{
			e.printStackTrace();
		    this.manager.sendError(this.handler, "出错了",false);
		}
    	catch(SocketTimeoutException e)
    	{
    		// SocketTimeoutException and the other IOException subclasses must stay above the
    		// IOException clause, which would otherwise make them unreachable and fail to compile.
    		e.printStackTrace();
            this.manager.sendError(this.handler, "连接服务器超时",false);
    	}
    	catch(SocketException e)
        {
        	e.printStackTrace();
            this.manager.sendError(this.handler,"网络连接不可用",false);
        }
        catch(MalformedURLException e)
        {
        	e.printStackTrace();
            this.manager.sendError(this.handler,"连接服务器异常，请检查网络",false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            this.manager.sendError(this.handler,"网络数据读写异常，请检查网络",false);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            this.manager.sendError(this.handler,"网络连接不可用",false);
        }

        // Every path returns this constant; outcomes are reported only through the handler.
        return "doMultipartPost";
	}
}
