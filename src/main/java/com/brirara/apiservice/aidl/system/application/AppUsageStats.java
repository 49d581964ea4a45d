/*
 * Carries one package's usage record across a Binder boundary as a Parcelable: a name plus four
 * longs for the time window, the last use and the total foreground time. The CREATOR builds a new
 * object, readFromParcel refills an existing one, and writeToParcel writes; all three use one
 * fixed field order. The static assign helpers let the CREATOR set the private fields.
 */
package com.brirara.apiservice.aidl.system.application;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUsageStats implements Parcelable {
   /**
    * Reads must follow writeToParcel's order exactly. A Parcel carries no field names, so one
    * shifted read would, for example, put the end stamp into the begin field.
    */
   public static final Parcelable.Creator<AppUsageStats> CREATOR = new Parcelable.Creator<AppUsageStats>() {
      public AppUsageStats createFromParcel(Parcel source) {
         AppUsageStats stats = new AppUsageStats();
         AppUsageStats.assignPackageName(stats, source.readString());
         AppUsageStats.assignBeginTimeStamp(stats, source.readLong());
         AppUsageStats.assignEndTimeStamp(stats, source.readLong());
         AppUsageStats.assignLastTimeUsed(stats, source.readLong());
         AppUsageStats.assignTotalTimeInForeground(stats, source.readLong());
         return stats;
      }

      public AppUsageStats[] newArray(int size) {
         return new AppUsageStats[size];
      }
   };
   private long beginTimeStamp;
   private long endTimeStamp;
   private long lastTimeUsed;
   private String packageName;
   private long totalTimeInForeground;


   /**
    * Static setters used by the CREATOR. Each one writes one field of the given instance and
    * returns the same value unchanged.
    */
   public static long assignBeginTimeStamp(AppUsageStats stats, long value) {
      stats.beginTimeStamp = value;
      return value;
   }

   public static String assignPackageName(AppUsageStats stats, String value) {
      stats.packageName = value;
      return value;
   }

   public static long assignEndTimeStamp(AppUsageStats stats, long value) {
      stats.endTimeStamp = value;
      return value;
   }

   public static long assignLastTimeUsed(AppUsageStats stats, long value) {
      stats.lastTimeUsed = value;
      return value;
   }

   public static long assignTotalTimeInForeground(AppUsageStats stats, long value) {
      stats.totalTimeInForeground = value;
      return value;
   }

   public void setTotalTimeInForeground(long totalTimeInForeground) {
      this.totalTimeInForeground = totalTimeInForeground;
   }

   public long getBeginTimeStamp() {
      return this.beginTimeStamp;
   }

   /**
    * Zero, because the parcel holds only a string and longs and no file descriptors.
    */
   public int describeContents() {
      return 0;
   }

   public long getEndTimeStamp() {
      return this.endTimeStamp;
   }

   public long getLastTimeUsed() {
      return this.lastTimeUsed;
   }

   public String getPackageName() {
      return this.packageName;
   }

   public long getTotalTimeInForeground() {
      return this.totalTimeInForeground;
   }

   /**
    * Overwrites every field of this existing object, in the same order the CREATOR uses. This
    * suits callers that hand over an instance to be filled.
    */
   public void readFromParcel(Parcel source) {
      this.packageName = source.readString();
      this.beginTimeStamp = source.readLong();
      this.endTimeStamp = source.readLong();
      this.lastTimeUsed = source.readLong();
      this.totalTimeInForeground = source.readLong();
   }

   public void setPackageName(String packageName) {
      this.packageName = packageName;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.packageName);
      dest.writeLong(this.beginTimeStamp);
      dest.writeLong(this.endTimeStamp);
      dest.writeLong(this.lastTimeUsed);
      dest.writeLong(this.totalTimeInForeground);
   }

   public void setBeginTimeStamp(long beginTimeStamp) {
      this.beginTimeStamp = beginTimeStamp;
   }

   public void setEndTimeStamp(long endTimeStamp) {
      this.endTimeStamp = endTimeStamp;
   }

   public void setLastTimeUsed(long lastTimeUsed) {
      this.lastTimeUsed = lastTimeUsed;
   }
}
