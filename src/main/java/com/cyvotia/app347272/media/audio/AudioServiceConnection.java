/*
 * Connection callbacks for AudioServiceClient: on connect, it wraps the binder, registers the
 * client's callback stub and sends the stored metadata before telling the listener it is
 * connected.
 */
package com.cyvotia.app347272.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.app347272.error.ErrorReporter;

final class AudioServiceConnection implements ServiceConnection
{
    private AudioServiceClient client;
    
    AudioServiceConnection(AudioServiceClient client)
    {
        this.client = client;
    }
    
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        try
        {
            client.remoteService = AudioServiceStub.asInterface(service);
            client.remoteService.registerCallback(client.callbackStub);
            client.initService();
            if (client.listener != null)
                client.listener.onConnected();
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
     }

     @Override
     public final void onServiceDisconnected(ComponentName className) 
     {
        // Clearing the reference makes client queries fall back to their defaults until a
        // reconnect.
        client.remoteService = null;
     }
}
