package com.lanvemex.core;

import com.garlero.voipbase.VoiceEngine;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide hub. Events fan out to the voice and data cores, and results go back to UI
 * listeners.
 */
public class UCore {
   private static UCore instance = null;
   protected ArrayList<UiListener> listeners = new ArrayList(8);
   private VoIPCore voiceCore;
   private DataCore dataCore;

   private UCore() {
      AppLogger.debug("UCore", "UCore...");
      VoiceEngine.getInstance(UApplication.getInstance());
      this.voiceCore = VoIPCore.create(this);
      this.dataCore = DataCore.getInstance(this);
   }

   public static synchronized UCore getInstance() {
      if (instance == null) {
         instance = new UCore();
      }

      return instance;
   }

   /**
    * The voice core is queued first, and both cores receive the same data object.
    */
   public void dispatchEvent(int event, Object data) {
      this.voiceCore.postCoreEvent(event, data);
      this.dataCore.postCoreEvent(event, data);
   }

   /** the same as dispatchEvent */
   public void sendEvent(int event, Object data) {
      dispatchEvent(event, data);
   }

   /** the same as dispatchEvent */
   public void post(int event, Object data) {
      dispatchEvent(event, data);
   }

   public void dispatchDelayedEvent(int event, Object data, long delayMillis) {
      this.voiceCore.postCoreEventDelayed(event, data, delayMillis);
      this.dataCore.postCoreEventDelayed(event, data, delayMillis);
   }

   /**
    * A listener already registered is not added again.
    */
   public synchronized void addListener(UiListener listener) {
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }

   }

   /**
    * Listeners run on the calling thread, in registration order. They must not add or remove
    * listeners from inside the callback.
    */
   public synchronized void notifyListeners(int event, Object data) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         UiListener listener = (UiListener)iterator.next();
         listener.onUIEvent(this, event, data);
      }

   }

   public synchronized void removeListener(UiListener listener) {
      if (!this.listeners.isEmpty()) {
         this.listeners.remove(listener);
      }

   }

   public boolean isReady() {
      return NetworkUtils.isNetworkAvailable() && this.voiceCore.isOnline();
   }

   /**
    * Both cores must have quit.
    */
   public synchronized boolean haveCoresQuit() {
      return this.voiceCore.hasQuit() && this.dataCore.hasQuit();
   }

   public void requestSync() {
      this.notifyListeners(500, null);
   }
}
