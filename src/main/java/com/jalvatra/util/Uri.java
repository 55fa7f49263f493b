/*
 * Holds a URI split into user, host, display name and port, builds its address and URI strings
 * lazily, and can be parcelled on Android. setValues stores the parts and clears both cached
 * strings, and computeStrings rebuilds them on the next getUri or getAddress. Subclasses change
 * the URI text by overriding getScheme. A static per-class pool lets callers reuse instances:
 * recycle queues an object under its runtime class, and obtain takes one back. Equality compares
 * the runtime class and the full URI string.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import unique.packagename.util.StringUtils;

public class Uri implements Parcelable {
   /**
    * Maps each runtime class to a queue of recycled instances; every access is synchronized on the
    * map.
    */
   private static final Map pool = new HashMap();
   public String displayName;
   public String host;
   private String address;
   /**
    * address and uri are caches, where null means not yet computed.
    */
   private String uri;
   public String port;
   public String user;
   public static final Parcelable.Creator CREATOR = new UriCreator();

   protected Uri() {
   }

   /**
    * Java evaluates the four readString calls left to right, matching the order writeToParcel
    * uses.
    */
   public Uri(Parcel in) {
      this(in.readString(), in.readString(), in.readString(), in.readString());
   }

   public Uri(String user, String host, String displayName, String port) {
      this.setValues(user, host, displayName, port);
   }

   /**
    * Port is set to the empty string so that the built strings do not contain the text null for
    * it.
    */
   public Uri(String user) {
      this(user, (String)null, (String)null, "");
   }

   public String getScheme() {
      return "";
   }

   /**
    * Clearing address and uri keeps the caches in step with the new parts; assigning the public
    * fields directly skips this and leaves the cached strings as they were.
    */
   public final void setValues(String user, String host, String displayName, String port) {
      this.user = user;
      this.host = host;
      this.displayName = displayName;
      this.port = port;
      
      this.address = null;
      this.uri = null;
   }

   private void computeStrings() {
      if (this.address == null) {
         if (!StringUtils.isEmpty(this.host)) {
            this.address = String.format("%s@%s%s", this.user, this.host, this.port);
         } else {
            this.address = this.user;
         }
      }

      if (this.uri == null) {
         String scheme = this.getScheme();
         String schemeWithColon = StringUtils.isEmpty(scheme)?"":scheme + ":";
         if (!StringUtils.isEmpty(this.host)) {
            this.uri = String.format("%s%s@%s%s", schemeWithColon, this.user, this.host, this.port);
         } else {
            // Without a host the uri keeps the scheme and port but drops the @; for example, user
            // 100 with port "" and no scheme gives 100.
            this.uri = String.format("%s%s%s", schemeWithColon, this.user, this.port);
         }
      }
   }

   public final String getUri() {
      this.computeStrings();
      return this.uri;
   }

   public final String getAddress() {
      this.computeStrings();
      return this.address;
   }

   public boolean isValid() {
      return !StringUtils.isEmpty(this.user) && !StringUtils.isEmpty(this.host);
   }

   public String toString() {
      return this.getUri();
   }

   /**
    * Returns null when the class has never been recycled or its queue is empty, so callers must be
    * ready to construct an instance; a pooled object keeps its old values until setValues is
    * called.
    */
   public static Uri obtain(Class c) {
      synchronized(pool) {
         Uri instance = null;
         Queue q = (Queue)pool.get(c);
         if(q != null)
            instance = (Uri)q.poll();
         return instance;
      }
   }

   public final void recycle() {
      Class c = this.getClass();
      synchronized(pool) {
         Queue q = (Queue)pool.get(c);
         if(q == null) {
            // Each class's queue holds at most 20 instances; offer on a full queue returns false
            // and the object is not pooled.
            q = new ArrayBlockingQueue(20);
            pool.put(c, q);
         }

         q.offer(this);
      }
   }

   public boolean equals(Object o) {
      boolean nonNull = o != null;
      // Comparing getClass() means a Uri and an instance of a subclass never compare equal, even
      // when their URI text matches.
      return nonNull && (o == this || o.getClass() == this.getClass() && ((Uri)o).getUri().equals(this.getUri()));
   }

   /**
    * Throws NullPointerException when user is null.
    */
   public int hashCode() {
      return this.user.hashCode();
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Written in the same order the Parcel constructor reads them: user, host, displayName, port.
    */
   public void writeToParcel(Parcel out, int flags) {
      out.writeString(this.user);
      out.writeString(this.host);
      out.writeString(this.displayName);
      out.writeString(this.port);
   }
}
